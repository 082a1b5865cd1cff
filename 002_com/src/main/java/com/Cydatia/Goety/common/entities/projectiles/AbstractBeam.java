package com.Cydatia.Goety.common.entities.projectiles;

import com.Welnerio.Goety.common.events.PlinthSealerCrystalEvents;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A beam cast along where it looks: each server tick it finds the first block within its range and
 * strikes it.
 */
public abstract class AbstractBeam extends SpellEntity {
    protected AbstractBeam(EntityType<? extends AbstractBeam> type, Level level) {
        super(type, level);
    }

    /** How far the beam reaches, in blocks. */
    protected abstract double getRange();

    @Override
    public void tick() {
        super.tick();
        if (!this.level().isClientSide) {
            Vec3 start = this.position();
            Vec3 end = start.add(this.getLookAngle().scale(this.getRange()));
            HitResult hit = this.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            if (hit.getType() != HitResult.Type.MISS) {
                PlinthSealerCrystalEvents.onBeamHit(this, hit);
            }
        }
    }
}
