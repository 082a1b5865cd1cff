/*
 * Registers the plinth's block entity type in the goety namespace, valid only on the PLINTH block.
 */
package com.Welnerio.Goety.common.blocks.entities;

import com.Welnerio.Goety.common.blocks.WelnerioBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The block entity types of the Welnerio blocks. */
public class WelnerioBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "goety");

    /**
     * The supplier reads WelnerioBlocks.PLINTH.get(), which works because block entity types are
     * registered after blocks. build(null) gives the type no data fixer.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlinthBlockEntity>> PLINTH = BLOCK_ENTITIES.register("plinth",
            () -> BlockEntityType.Builder.of(PlinthBlockEntity::new, WelnerioBlocks.PLINTH.get()).build(null));
}
