package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.utils.MobUtil;
import com.Welnerio.Goety.common.entities.util.OwnerCache;
import com.Welnerio.Goety.common.entities.util.ShieldedHits;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The body of every extra servant. {@link ExtraServantClasses} copies these bytes into a class of
 * its own per definition, whose superclass is the parent mob's class instead of PathfinderMob; so
 * nothing here may be named from outside but through {@link ExtraServant} and {@link IServant}.
 * <p>
 * After the parent has set up its goals, the definition adjusts them: the listed goals are
 * removed, the rest shifted in priority, and following the owner added; players may no longer be
 * targeted, and the data NBT is laid over the mob.
 */
public abstract class ExtraServantTemplate extends PathfinderMob implements ExtraServant, IServant {
    @Nullable
    private final ExtraServantDefinition definition;
    @Nullable
    private UUID ownerId;
    private final OwnerCache ownerCache = new OwnerCache();
    @Nullable
    private BlockPos boundPos;
    private boolean wandering;
    private boolean staying;
    private boolean renderingAsParent;

    public ExtraServantTemplate(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.definition = ExtraServants.definition(type);
        if (this.definition != null) {
            this.adjustGoals(this.definition);
            if (this.definition.data() != null) {
                CompoundTag tag = this.saveWithoutId(new CompoundTag());
                tag.merge(this.definition.data());
                this.load(tag);
            }
        }
    }

    private void adjustGoals(ExtraServantDefinition definition) {
        List<String> removed = definition.removeGoals();
        this.goalSelector.removeAllGoals(goal -> removed.contains(goal.getClass().getSimpleName()) || removed.contains(goal.getClass().getName()));
        this.targetSelector.removeAllGoals(goal -> removed.contains(goal.getClass().getSimpleName()) || removed.contains(goal.getClass().getName()));
        if (definition.goalShift() != 0) {
            shift(this.goalSelector, definition.goalShift());
        }
        if (definition.followOwner()) {
            this.goalSelector.addGoal(definition.followPriority(), new ExtraServantFollowGoal(this, this));
        }
    }

    private static void shift(GoalSelector selector, int shift) {
        List<WrappedGoal> goals = new ArrayList<>(selector.getAvailableGoals());
        selector.removeAllGoals(goal -> true);
        for (WrappedGoal goal : goals) {
            selector.addGoal(goal.getPriority() + shift, goal.getGoal());
        }
    }

    @Override
    @Nullable
    public ExtraServantDefinition goety$definition() {
        return this.definition;
    }

    @Override
    public void goety$setRenderingAsParent(boolean asParent) {
        this.renderingAsParent = asParent;
    }

    /** While it is rendered as its parent, it reports the parent's type, whose renderer draws it. */
    @Override
    public EntityType<?> getType() {
        EntityType<?> parent = this.renderingAsParent ? ExtraServants.parentType(this.definition) : null;
        return parent != null ? parent : super.getType();
    }

    /** Friendly hits, from its owner or the owner's allies, are shielded. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        return !ShieldedHits.isFriendly(this, source) && super.hurt(source, amount);
    }

    /** A servant never targets its owner nor its owner's allies, and no player where the definition says so. */
    @Override
    public void setTarget(@Nullable LivingEntity target) {
        LivingEntity owner = this.getTrueOwner();
        if (target != null && (owner != null && (target == owner || MobUtil.areAllies(owner, target))
                || this.definition != null && this.definition.removePlayerTargets() && target instanceof Player)) {
            return;
        }
        super.setTarget(target);
    }

    /** A replaced brain is not ticked, so the goals alone drive the servant. */
    @Override
    protected void customServerAiStep() {
        if (this.definition == null || !this.definition.replaceBrain()) {
            super.customServerAiStep();
        }
    }

    @Override
    @Nullable
    public UUID getOwnerId() {
        return this.ownerId;
    }

    @Override
    public void setTrueOwner(@Nullable LivingEntity owner) {
        this.ownerId = owner != null ? owner.getUUID() : null;
    }

    @Override
    @Nullable
    public LivingEntity getTrueOwner() {
        return this.ownerId == null ? null : this.ownerCache.get(this.level(), this.ownerId);
    }

    @Override
    public boolean isGuardingArea() {
        return this.boundPos != null && !this.wandering;
    }

    @Override
    public boolean isCommanded() {
        return false;
    }

    @Override
    public boolean isPatrolling() {
        return false;
    }

    @Override
    public void setBoundPos(@Nullable BlockPos pos) {
        this.boundPos = pos;
    }

    @Override
    @Nullable
    public BlockPos getBoundPos() {
        return this.boundPos;
    }

    @Override
    public void setWandering(boolean wandering) {
        this.wandering = wandering;
    }

    @Override
    public void setStaying(boolean staying) {
        this.staying = staying;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
        tag.putBoolean("Staying", this.staying);
        if (this.boundPos != null) {
            tag.putLong("BoundPos", this.boundPos.asLong());
        }
        tag.putBoolean("Wandering", this.wandering);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        this.staying = tag.getBoolean("Staying");
        this.boundPos = tag.contains("BoundPos") ? BlockPos.of(tag.getLong("BoundPos")) : null;
        this.wandering = tag.getBoolean("Wandering");
    }
}
