/*
 * Registers the End lantern block entity type under "goety". The type is valid only on the End
 * lamp block.
 */
package com.Cydatia.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's block entity types. */
public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "goety");

    /**
     * Passing null to build means the type has no data-fixer type. The lamp block is fetched when
     * this supplier runs.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EndLanternBlockEntity>> END_LANTERN = BLOCK_ENTITIES.register("end_lantern",
            () -> BlockEntityType.Builder.of(EndLanternBlockEntity::new, ModBlocks.END_LAMP.get()).build(null));
}
