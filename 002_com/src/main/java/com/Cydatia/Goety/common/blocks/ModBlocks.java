/*
 * Declares the mod's blocks in a deferred register under the "goety" namespace: two fluid blocks,
 * the End lamp, two ender rugs and the apparition door. Each entry is a supplier that only runs
 * when the register fires, so a holder gives a block only after registration.
 */
package com.Cydatia.Goety.common.blocks;

import com.Cydatia.Goety.common.blocks.fluids.ModFluids;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's blocks. */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "goety");

    /**
     * The source fluid is fetched inside the supplier, not when the class loads. noCollission lets
     * entities move into the fluid, and noLootTable makes it drop nothing.
     */
    public static final DeferredHolder<Block, LiquidBlock> END_MINERAL_FLUID = BLOCKS.register("end_mineral_fluid",
            () -> new LiquidBlock(ModFluids.END_MINERAL_FLUID_SOURCE.get(), BlockBehaviour.Properties.of().noCollission().strength(100.0F).noLootTable()));
    public static final DeferredHolder<Block, LiquidBlock> END_MUD_FLUID = BLOCKS.register("end_mud_fluid",
            () -> new LiquidBlock(ModFluids.END_MUD_FLUID_SOURCE.get(), BlockBehaviour.Properties.of().noCollission().strength(100.0F).noLootTable()));
    /**
     * Light level 15 applies to every state of the block. noOcclusion keeps the faces of
     * neighbouring blocks drawn around the lamp's partial shape.
     */
    public static final DeferredHolder<Block, EndLampBlock> END_LAMP = BLOCKS.register("end_lamp",
            () -> new EndLampBlock(BlockBehaviour.Properties.of().strength(1.5F).lightLevel(state -> 15).noOcclusion()));
    /**
     * Both rugs are typed as LargeRugBlock but are built from its EnderRug and SmallEnderRug
     * subclasses.
     */
    public static final DeferredHolder<Block, LargeRugBlock> ENDER_RUG = BLOCKS.register("ender_rug",
            () -> new LargeRugBlock.EnderRug(BlockBehaviour.Properties.of().strength(0.1F).noOcclusion()));
    public static final DeferredHolder<Block, LargeRugBlock> SMALL_ENDER_RUG = BLOCKS.register("small_ender_rug",
            () -> new LargeRugBlock.SmallEnderRug(BlockBehaviour.Properties.of().strength(0.1F).noOcclusion()));
    public static final DeferredHolder<Block, ApparitionDoorBlock> APPARITION_DOOR = BLOCKS.register("apparition_door",
            () -> new ApparitionDoorBlock(BlockBehaviour.Properties.of().strength(3.0F).noOcclusion()));
}
