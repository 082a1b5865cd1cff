package com.Cydatia.Goety.common.entities.ally.undead;

import com.Cydatia.Goety.client.particles.MegaPunchVFX;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.entities.util.ChargeAura;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The grave monstrosity: a necro servant that charges an aura and throws a mega punch. Its
 * renderer reads the glow and the aura, and hands back where its right hand is.
 */
public class GraveMonstrosity extends Summoned {
    private static final EntityDataAccessor<Boolean> DATA_CHARGING = SynchedEntityData.defineId(GraveMonstrosity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Integer> DATA_PUNCH = SynchedEntityData.defineId(GraveMonstrosity.class, EntityDataSerializers.INT);
    /** Glow of the emissive layer, rising while it charges or punches and fading after. */
    public float getGlow;
    public final ChargeAura chargeAura = new ChargeAura(ChargeAura.Settings.NECRO);
    /** Set while it carries something, which the contained overlay shows. */
    public boolean hasInventory;
    private Vec3 rightHandPos;
    private Vec3 prevRightHandPos;

    public GraveMonstrosity(EntityType<? extends GraveMonstrosity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CHARGING, false);
        builder.define(DATA_PUNCH, -1);
    }

    public void setCharging(boolean charging) {
        this.entityData.set(DATA_CHARGING, charging);
    }

    public boolean isCharging() {
        return this.entityData.get(DATA_CHARGING);
    }

    /** Starts the mega punch from this tick. */
    public void megaPunch() {
        this.entityData.set(DATA_PUNCH, (int) this.level().getGameTime());
    }

    /** Ticks since the punch started, or -1 when there is none. */
    public int punchTick() {
        int start = this.entityData.get(DATA_PUNCH);
        return start < 0 ? -1 : (int) this.level().getGameTime() - start;
    }

    public void setRightHandPos(Vec3 pos) {
        this.rightHandPos = pos;
    }

    @Override
    public void tick() {
        super.tick();
        int punch = this.punchTick();
        boolean active = this.isCharging() || punch >= 0 && punch < MegaPunchVFX.START + MegaPunchVFX.DURATION;
        this.getGlow = Math.max(0.0F, Math.min(1.0F, this.getGlow + (active ? 0.1F : -0.05F)));
        if (this.level().isClientSide) {
            this.chargeAura.tick(this, this.isCharging());
            if (punch >= 0 && this.rightHandPos != null) {
                MegaPunchVFX.tick(this.level(), this.rightHandPos, this.prevRightHandPos != null ? this.prevRightHandPos : this.rightHandPos, punch, true);
            }
            this.prevRightHandPos = this.rightHandPos;
        }
    }
}
