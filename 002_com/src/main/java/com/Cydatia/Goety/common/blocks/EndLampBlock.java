/*
 * A two-block-tall End lamp whose two halves have separate shapes, with one End flame lit in the
 * cage of the top half. It gives TallEndLanternBlock the shapes and the emitter list, and it
 * renders as an ordinary block model.
 */
package com.Cydatia.Goety.common.blocks;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The tall End lamp: a post below, a flame in a cage above. */
public class EndLampBlock extends TallEndLanternBlock {
    /**
     * Block.box uses pixel units from 0 to 16. The post is 6 wide and fills the lower block's
     * height; the cage is 10 wide and 12 tall.
     */
    private static final VoxelShape LOWER = Block.box(5.0D, 0.0D, 5.0D, 11.0D, 16.0D, 11.0D);
    private static final VoxelShape UPPER = Block.box(3.0D, 0.0D, 3.0D, 13.0D, 12.0D, 13.0D);
    /** One flame, in the cage of the upper half. */
    private static final List<Emitter> EMITTERS = List.of(new Emitter(new Vec3(0.5D, 1.4D, 0.5D)));

    public EndLampBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape lowerShape() {
        return LOWER;
    }

    @Override
    protected VoxelShape upperShape() {
        return UPPER;
    }

    @Override
    public List<Emitter> getEmitters(BlockState state) {
        return EMITTERS;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }
}
