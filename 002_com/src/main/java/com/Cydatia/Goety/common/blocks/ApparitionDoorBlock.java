package com.Cydatia.Goety.common.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** A door spirits pass through, which still opens inside a sealed area. */
public class ApparitionDoorBlock extends Block {
    public ApparitionDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
