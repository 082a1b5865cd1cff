/*
 * Declares the plinth, polar crystal and sealer blocks in a deferred register for the goety
 * namespace. Each holder's get() yields its block only after that register has fired.
 */
package com.Welnerio.Goety.common.blocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The blocks added under the Welnerio tree: the plinth, the polar crystal and the sealer. */
public class WelnerioBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "goety");

    /**
     * strength(2.0F, 6.0F) is destroy time, then explosion resistance. noOcclusion keeps
     * neighbouring faces from being culled against this block.
     */
    public static final DeferredHolder<Block, PlinthBlock> PLINTH = BLOCKS.register("plinth",
            () -> new PlinthBlock(BlockBehaviour.Properties.of().strength(2.0F, 6.0F).noOcclusion()));
    public static final DeferredHolder<Block, PolarCrystalBlock> POLAR_CRYSTAL = BLOCKS.register("polar_crystal",
            () -> new PolarCrystalBlock(BlockBehaviour.Properties.of().strength(1.5F).noOcclusion()));
    /**
     * A destroy time of 50 and a blast resistance of 1200 make the sealer slow to mine and hard to
     * blow up.
     */
    public static final DeferredHolder<Block, SealerBlock> SEALER = BLOCKS.register("sealer",
            () -> new SealerBlock(BlockBehaviour.Properties.of().strength(50.0F, 1200.0F)));
}
