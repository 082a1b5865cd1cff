/*
 * Runs particle emitters for lantern blocks on the client. On its first client tick the entity
 * picks a random starting age of 0 to 19. On each tick, if the block implements EndLanternEmitter,
 * it passes every emitter for the current state to EndLanternEmitter.tick, together with the
 * emitter's world position (block corner plus offset) and the current age. The age then advances
 * by one.
 */
package com.Cydatia.Goety.common.blocks.entities;

import com.Cydatia.Goety.common.blocks.EndLanternEmitter;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EndLanternBlockEntity extends BlockEntity {
    /**
     * -1 means the age is not seeded yet; the first clientTick replaces any negative value with a
     * random 0 to 19.
     */
    private int age = -1;

    public EndLanternBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.END_LANTERN.get(), pos, state);
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, EndLanternBlockEntity blockEntity) {
        if (blockEntity.age < 0) {
            blockEntity.age = level.getRandom().nextInt(20);
        }

        if (state.getBlock() instanceof EndLanternEmitter block) {
            for (EndLanternEmitter.Emitter emitter : block.getEmitters(state)) {
                Vec3 offset = emitter.offset();
                EndLanternEmitter.tick(level, emitter, pos.getX() + offset.x, pos.getY() + offset.y,
                        pos.getZ() + offset.z, blockEntity.age, level.getRandom());
            }
        }
        blockEntity.age++;
    }

    @Override
    public AABB getRenderBoundingBox() {
        // Makes the render box three blocks tall; for example, pos (0,64,0) gives the box
        // (0,64,0)-(1,67,1).
        return new AABB(this.worldPosition, this.worldPosition.offset(1, 3, 1));
    }

}
