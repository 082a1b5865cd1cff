package com.Welnerio.Goety.common.blocks.entities;

import com.Cydatia.Goety.api.entities.IGolem;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.entities.neutral.AbstractHauntedArmor;
import com.Cydatia.Goety.common.items.WaystoneItem;
import com.Cydatia.Goety.utils.MobUtil;
import com.Cydatia.Goety.utils.ServerParticleUtil;
import com.Welnerio.Goety.common.blocks.PlinthBlock;
import com.Welnerio.Goety.common.capabilities.WelnerioAttachments;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.raid.Raider;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class PlinthHooks {

    private static final String TAG_POS = "PlinthPos";
    private static final String TAG_DIM = "PlinthDim";
    private static final String TAG_RESTING = "Resting";
    /**
     * This is kept in the entity's persistent data, apart from the plinth attachment, and only the
     * client-side freeze methods use it.
     */
    private static final String TAG_FROZEN = "goety_plinth_frozen";
    private static final String TAG_WOKE = "WokeAt";

    // part of a mob's max health / durability healed every second (2%/s)
    public static final float HEAL_SHARE_PER_SECOND = 0.02f;
    public static final float REPAIR_SHARE_PER_SECOND = 0.02f;

    /** How long after standing up a mob is left alone before it can lie down again.
     *  Without this the same tick that wakes it puts it straight back to sleep, since
     *  it is still standing on the plinth. */
    public static final int RETURN_DELAY = 100;

    private PlinthHooks() {
    }

    public static boolean canRest(Entity entity) {
        return entity instanceof IGolem || entity instanceof AbstractHauntedArmor;
    }

    /**
     * The side length of the square of plates a mob needs, from its width: 1, 3 or 5.
     * Odd sizes, so the plate it rests on is the square's middle.
     */
    public static int footprint(Mob mob) {
        float width = mob.getBbWidth();
        // For example, width 1.4 gives 1, 2.0 gives 3 and 3.5 gives 5. Both edges are inclusive,
        // so 1.5 gives 1 and 3.0 gives 3.
        if (width <= 1.5f) return 1;
        if (width <= 3.0f) return 3;
        return 5;
    }

    @Nullable
    public static GlobalPos getPlinth(Mob mob) {
        if (!mob.hasData(WelnerioAttachments.PLINTH)) return null;
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        if (!tag.contains(TAG_POS) || !tag.contains(TAG_DIM)) return null;
        // An unparseable dimension yields null, as a missing tag does, so the mob counts as
        // unbound.
        ResourceLocation dimension = ResourceLocation.tryParse(tag.getString(TAG_DIM));
        if (dimension == null) return null;
        return GlobalPos.of(
                ResourceKey.create(Registries.DIMENSION, dimension),
                BlockPos.of(tag.getLong(TAG_POS)));
    }

    public static void setPlinth(Mob mob, GlobalPos plinth) {
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        tag.putLong(TAG_POS, plinth.pos().asLong());
        tag.putString(TAG_DIM, plinth.dimension().location().toString());
        // Clears only the resting flag. No AI, silence and the plinth's occupant are left as they
        // are, so a resting mob has to be woken before it is rebound.
        tag.putBoolean(TAG_RESTING, false);
        mob.setData(WelnerioAttachments.PLINTH, tag);
    }

    public static void clearPlinth(Mob mob) {
        if (mob.hasData(WelnerioAttachments.PLINTH)) {
            mob.removeData(WelnerioAttachments.PLINTH);
        }
    }

    /** Whether the mob is currently lying on its plinth (server or client read). */
    public static boolean isResting(Entity entity) {
        return entity instanceof Mob mob
                && mob.hasData(WelnerioAttachments.PLINTH)
                && mob.getData(WelnerioAttachments.PLINTH).getBoolean(TAG_RESTING);
    }

    /** An owned servant gets up when it is not guarding an area, or is commanded or patrolling. */
    public static boolean stopResting(Mob mob) {
        // Only a servant with an owner can be sent away from its plinth this way. Unowned mobs
        // rest until something disturbs them.
        return mob instanceof IServant servant
                && servant.getTrueOwner() != null
                && (!servant.isGuardingArea() || servant.isCommanded() || servant.isPatrolling());
    }

    /**
     * Whether this mob was standing up recently. It is still sitting on its plinth
     * when it does, so without this it would go straight back to sleep and only ever
     * stand up for a single tick.
     */
    public static boolean recentlyWoke(Mob mob) {
        if (!mob.hasData(WelnerioAttachments.PLINTH)) return false;
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        return tag.contains(TAG_WOKE) && mob.level().getGameTime() - tag.getLong(TAG_WOKE) < RETURN_DELAY;
    }

    private static void setResting(Mob mob, boolean resting) {
        CompoundTag tag = mob.getData(WelnerioAttachments.PLINTH);
        tag.putBoolean(TAG_RESTING, resting);
        mob.setData(WelnerioAttachments.PLINTH, tag);
    }

    // ---- freezing ----

    /**
     * Whether the mob should be held still and standing upright.
     */
    public static boolean isFrozen(Entity entity) {
        // Only a resting-capable mob with AI off can be frozen.
        if (!(entity instanceof Mob mob) || !canRest(mob) || !mob.isNoAi()) return false;
        // client: any resting-capable mob without ai; server: only while it is resting
        return mob.level().isClientSide || isResting(mob);
    }

    public static void freezeClient(Mob mob) {
        // Snapping to the lerp target and copying the position into the old fields leaves nothing
        // to interpolate between frames.
        mob.setPos(mob.lerpTargetX(), mob.lerpTargetY(), mob.lerpTargetZ());
        mob.xo = mob.getX();
        mob.yo = mob.getY();
        mob.zo = mob.getZ();

        float yRot = mob.lerpTargetYRot();
        mob.setYRot(yRot);
        mob.yRotO = yRot;
        mob.yBodyRot = yRot;
        mob.yBodyRotO = yRot;
        mob.setYHeadRot(yRot);
        mob.yHeadRotO = yRot;
        mob.setXRot(0.0F);
        mob.xRotO = 0.0F;

        // Holding tickCount at zero on each call means anything that reads it sees no time pass
        // while the mob is frozen.
        mob.tickCount = 0;

        CompoundTag tags = mob.getPersistentData();
        // The walk animation is reset only once per freeze. thawClient clears the flag so that the
        // next freeze resets it again.
        if (!tags.getBoolean(TAG_FROZEN)) {
            tags.putBoolean(TAG_FROZEN, true);
            mob.walkAnimation.update(0.0F, 1.0F);
            mob.walkAnimation.setSpeed(0.0F);
        }
    }

    public static void thawClient(Mob mob) {
        CompoundTag tags = mob.getPersistentData();
        if (tags.getBoolean(TAG_FROZEN)) {
            tags.remove(TAG_FROZEN);
        }
    }

    // ---- interaction ----

    /** The plinth at {@code pos} if it is loaded, otherwise null. */
    @Nullable
    public static PlinthBlockEntity plinthAt(Level level, BlockPos pos) {
        return level.isLoaded(pos) && level.getBlockEntity(pos) instanceof PlinthBlockEntity plinth
                ? plinth : null;
    }

    /** Whether every plate of a {@code footprint(mob)} square centred on {@code center} is here. */
    public static boolean footprintComplete(Level level, BlockPos center, Mob mob) {
        // half is 0, 1 or 2, so the loops cover 1, 9 or 25 plates.
        int half = footprint(mob) / 2;
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                if (!(level.getBlockState(center.offset(dx, 0, dz)).getBlock() instanceof PlinthBlock)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The middle of a complete footprint of this mob's size that includes {@code plate},
     * closest to {@code plate}, or null.
     */
    @Nullable
    public static BlockPos squareCenter(Level level, BlockPos plate, Mob mob) {
        int half = footprint(mob) / 2;
        BlockPos best = null;
        int bestDistance = Integer.MAX_VALUE;
        // Each candidate centre lies within half a square of the plate, so every square tested
        // contains the plate.
        for (int dx = -half; dx <= half; dx++) {
            for (int dz = -half; dz <= half; dz++) {
                BlockPos center = plate.offset(dx, 0, dz);
                int distance = dx * dx + dz * dz;
                // The strict less-than keeps the first centre found among equal distances,
                // scanning dx then dz from low to high. The plate itself, at distance 0, wins
                // whenever its own square is complete.
                if (distance < bestDistance
                        && plinthAt(level, center) != null
                        && footprintComplete(level, center, mob)) {
                    best = center;
                    bestDistance = distance;
                }
            }
        }
        return best;
    }

    /**
     * Binds a mob the player owns to the plinth a waystone points at.
     * <p>
     * A waystone pointing to another dimension or to no plinth does nothing. If the
     * plates do not make a complete square for the mob, it is still bound to the plate
     * and the player is told the place is too small.
     */
    public static InteractionResult tryBindToPlinth(ItemStack stack, Player player, LivingEntity entity) {
        // PASS leaves the interaction to other handlers when this is not a resting-capable mob
        // owned by this player.
        if (!(entity instanceof Mob mob) || !canRest(mob) || !(entity instanceof IOwned owned)
                || owned.getTrueOwner() != player) {
            return InteractionResult.PASS;
        }
        GlobalPos bound = WaystoneItem.getPosition(stack);
        if (bound == null || bound.dimension() != player.level().dimension()) {
            return InteractionResult.PASS;
        }
        BlockPos plate = bound.pos();
        PlinthBlockEntity plinth = plinthAt(player.level(), plate);
        // The bound plate must be a loaded plinth; binding to a plain plate or an unloaded one is
        // refused.
        if (plinth == null) return InteractionResult.PASS;

        BlockPos center = squareCenter(player.level(), plate, mob);
        boolean complete = center != null;

        // a complete square binds to its middle plate
        if (complete) {
            bound = GlobalPos.of(bound.dimension(), center);
        }
        // let go of the plinth it was bound to before
        leaveCurrentPlinth(mob);
        setPlinth(mob, bound);
        if (mob instanceof IServant servant) {
            servant.setBoundPos(bound.pos());
            servant.setWandering(false);
            servant.setStaying(false);
        }

        Component message = Component.translatable(
                complete ? "info.goety.plinth.bind" : "info.goety.plinth.too_small",
                entity.getDisplayName(),
                footprint(mob));
        player.displayClientMessage(message, true);
        player.playSound(SoundEvents.ARROW_HIT_PLAYER, 1.0F, 0.45F);
        return InteractionResult.SUCCESS;
    }

    private static void leaveCurrentPlinth(Mob mob) {
        GlobalPos current = getPlinth(mob);
        // A plinth in another dimension or an unloaded chunk is not touched here. Its own tick
        // frees it, because the mob is no longer bound to it.
        if (current != null && current.dimension() == mob.level().dimension()) {
            PlinthBlockEntity plinth = plinthAt(mob.level(), current.pos());
            if (plinth != null && mob.getUUID().equals(plinth.getOccupant())) {
                plinth.setOccupant(null);
            }
        }
        if (isResting(mob)) {
            wake(mob, null);
        }
    }

    // ---- resting and waking ----

    /** One tick of the plinth: let the mob sleep, wake it, heal it. */
    public static void tickPlinth(ServerLevel level, PlinthBlockEntity plinth, boolean secondTick) {
        BlockPos pos = plinth.getBlockPos();

        Mob occupant = plinth.getOccupantMob();
        // The plinth returns whether or not it freed the occupant, so adoption waits at least
        // until the next tick.
        if (plinth.getOccupant() != null && occupant == null) {
            // The recorded occupant is not available as a mob; free the plinth only if
            // the entity is truly gone, otherwise wait for it.
            var stale = level.getEntity(plinth.getOccupant());
            if (stale == null || !stale.isAlive()) {
                plinth.setOccupant(null);
            }
            return;
        }
        if (occupant != null) {
            // The occupant must also be bound to this plinth.
            GlobalPos bound = getPlinth(occupant);
            // Dimension keys are compared by reference.
            if (bound == null || !bound.pos().equals(pos) || bound.dimension() != level.dimension()) {
                // Bound elsewhere: free this plinth.
                plinth.setOccupant(null);
                return;
            }
            if (isResting(occupant)) {
                face(occupant, plinth);

                // Charged shows whether mending is needed. Healing itself happens only on the
                // second tick.
                boolean working = needsMending(occupant);
                if (secondTick && working) mend(occupant);
                plinth.setCharged(working);

                LivingEntity enemy = findEnemy(level, plinth, occupant);
                // With no enemy in range, a live target the occupant already holds still wakes it.
                if (enemy == null && occupant.getTarget() != null && occupant.getTarget().isAlive()) {
                    enemy = occupant.getTarget();
                }
                if (enemy != null || stopResting(occupant)) {
                    wake(occupant, enemy);
                }
            } else {
                plinth.setCharged(false);
            }
        } else {
            plinth.setCharged(false);
            adopt(level, plinth);
        }
    }

    /** Whether anything on this mob can be healed or repaired. */
    private static boolean needsMending(Mob mob) {
        if (mob.getHealth() < mob.getMaxHealth()) return true;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            if (stack.isDamageableItem() && stack.isDamaged()) return true;
        }
        return false;
    }

    private static void mend(Mob mob) {
        if (mob.getHealth() < mob.getMaxHealth()) {
            // Heals 2% of max health per call: a mob with max health 100 gets 2 back, so 50 calls
            // take it from 0 to full.
            mob.heal(mob.getMaxHealth() * HEAL_SHARE_PER_SECOND);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = mob.getItemBySlot(slot);
            if (stack.isDamageableItem() && stack.isDamaged()) {
                // At least 1 point per call. A max damage of 250 repairs round(5.0) = 5, while a
                // max damage of 20 rounds 0.4 down to 0 and is raised to 1.
                int repair = Math.max(1, Math.round(stack.getMaxDamage() * REPAIR_SHARE_PER_SECOND));
                stack.setDamageValue(Math.max(0, stack.getDamageValue() - repair));
            }
        }
    }

    /** The mob always lies the same way, facing where the plinth faces. */
    private static void face(Mob mob, PlinthBlockEntity plinth) {
        BlockState state = plinth.getBlockState();
        if (!state.hasProperty(PlinthBlock.FACING)) return;
        float yRot = state.getValue(PlinthBlock.FACING).toYRot();
        // Rotation is written only when the yaw, body or head has drifted from the plinth's
        // facing.
        if (mob.getYRot() != yRot || mob.yBodyRot != yRot || mob.getYHeadRot() != yRot) {
            setRotation(mob, yRot);
        }
    }

    private static void setRotation(Mob mob, float yRot) {
        mob.setYRot(yRot);
        mob.yRotO = yRot;
        mob.yBodyRot = yRot;
        mob.yBodyRotO = yRot;
        mob.setYHeadRot(yRot);
        mob.yHeadRotO = yRot;
        mob.setXRot(0.0F);
        mob.xRotO = 0.0F;
    }

    /**
     * Lays a suitable mob standing on this free plinth down to rest.
     */
    private static void adopt(ServerLevel level, PlinthBlockEntity plinth) {
        BlockPos pos = plinth.getBlockPos();
        // A mob is already resting on this plate.
        if (!level.getEntitiesOfClass(Mob.class,
                new AABB(pos).deflate(0.1, 0.0, 0.1).expandTowards(0, 3, 0),
                PlinthHooks::isResting).isEmpty()) {
            return;
        }
        // This box reaches half a block past each side, so mobs standing near the plate are also
        // considered, not only those over it.
        AABB area = new AABB(pos).inflate(0.5, 0, 0.5).expandTowards(0, 3, 0);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, area, PlinthHooks::canRest)) {
            if (!mob.isAlive()
                    || mob.getTarget() != null
                    || isResting(mob)
                    // woke recently: it is still stood on the plate
                    || recentlyWoke(mob)
                    // never a raider in an active raid
                    || (mob instanceof Raider raider && raider.hasActiveRaid())) {
                continue;
            }
            GlobalPos bound = getPlinth(mob);
            if (bound != null && (!bound.pos().equals(pos) || bound.dimension() != level.dimension())) {
                continue;
            }
            // Every owned mob is refused unless it is an IServant whose bound position is exactly
            // this plate.
            boolean servant = mob instanceof IOwned owned && owned.getTrueOwner() != null;
            if (servant && !(mob instanceof IServant s
                    && s.getBoundPos() != null && s.getBoundPos().equals(pos))) {
                continue; // a player's mob rests where the player bound it, full stop
            }
            // Only the plate under its feet, or this one when no other plinth is under
            // it and it is close to this plate's centre.
            BlockPos under = new BlockPos(mob.getBlockX(), pos.getY(), mob.getBlockZ());
            if (!under.equals(pos)
                    && (plinthAt(level, under) != null || !pos.closerToCenterThan(mob.position(), 1.5))) {
                continue;
            }
            // At most one mob is laid down per tick. If rest refuses this mob because its
            // footprint is incomplete, the next one is tried.
            if (rest(mob, plinth)) return;
        }
    }

    /** Puts a mob to rest on a plinth, if the plates make a complete footprint for it. */
    public static boolean rest(Mob mob, PlinthBlockEntity plinth) {
        Level level = plinth.getLevel();
        if (level == null) return false;
        // The footprint is measured around this plate, so a wide mob is adopted only from the
        // middle plate of its square. A 3-wide mob standing on an edge plate is refused here.
        if (!footprintComplete(level, plinth.getBlockPos(), mob)) return false;

        // remember this plinth as its own
        GlobalPos globalPos = GlobalPos.of(level.dimension(), plinth.getBlockPos());
        GlobalPos bound = getPlinth(mob);
        // The binding is rewritten only when it differs. setPlinth keeps the wake stamp but resets
        // the resting flag, which is set again below.
        if (bound == null || !bound.equals(globalPos)) {
            setPlinth(mob, globalPos);
        }

        Vec3 center = plinth.restPosition();
        BlockState state = plinth.getBlockState();
        float yRot = state.hasProperty(PlinthBlock.FACING)
                ? state.getValue(PlinthBlock.FACING).toYRot()
                : mob.getYRot();

        // Stop it and put it on the plinth, facing the way the plinth points.
        mob.getNavigation().stop();
        mob.setDeltaMovement(Vec3.ZERO);
        // moveTo sets only the current rotation. setRotation also copies it into the old, body and
        // head values, so the mob does not visibly turn while lying down.
        mob.moveTo(center.x, center.y, center.z, yRot, 0.0F);
        setRotation(mob, yRot);

        // Clear its target; summoned mobs are also kept at this plinth.
        if (mob instanceof Summoned summoned) {
            summoned.overrideSetTarget(null);
            summoned.setBoundPos(plinth.getBlockPos());
            summoned.setWandering(false);
            summoned.setStaying(false);
        } else {
            mob.setTarget(null);
        }
        // isFrozen depends on no AI being set together with the resting flag. wake turns AI and
        // sound back on, but persistence stays set.
        mob.setNoAi(true);
        mob.setSilent(true);
        mob.setPersistenceRequired();

        setResting(mob, true);
        plinth.setOccupant(mob.getUUID());

        level.playSound(null, plinth.getBlockPos(), SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 0.8F, 0.6F);
        if (level instanceof ServerLevel serverLevel) {
            ServerParticleUtil.summonUndeadParticles(serverLevel, mob);
        }
        return true;
    }

    public static void wake(Mob mob, @Nullable LivingEntity target) {
        // A mob that is not resting gets no wake stamp and no sound.
        if (!isResting(mob)) {
            // Not resting: only pass on the target.
            if (target != null) setTarget(mob, target);
            return;
        }
        mob.setNoAi(false);
        mob.setSilent(false);
        setResting(mob, false);

        // The mob is still standing on the plinth. Without this, the same tick that got
        // it moving put it straight back to sleep.
        CompoundTag woke = mob.getData(WelnerioAttachments.PLINTH);
        // recentlyWoke reads this stamp. With RETURN_DELAY at 100, a mob woken at game time 1000
        // can be adopted again from 1100, five seconds at 20 ticks a second.
        woke.putLong(TAG_WOKE, mob.level().getGameTime());
        mob.setData(WelnerioAttachments.PLINTH, woke);

        if (target != null) setTarget(mob, target);
        mob.level().playSound(null, mob.blockPosition(), SoundEvents.STONE_BREAK, SoundSource.BLOCKS, 0.8F, 0.7F);
    }

    private static void setTarget(Mob mob, LivingEntity target) {
        // Summoned mobs take their target through overrideSetTarget.
        if (mob instanceof Summoned summoned) {
            summoned.overrideSetTarget(target);
        } else {
            mob.setTarget(target);
        }
    }

    @Nullable
    private static LivingEntity findEnemy(ServerLevel level, PlinthBlockEntity plinth, Mob occupant) {
        int radius = plinth.getRadius();
        Vec3 center = plinth.restPosition();
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        // The box spans the radius on every side, and the check below trims it to a sphere around
        // the rest position. With radius 8, a box corner about 13.9 blocks away is skipped.
        List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(plinth.getBlockPos()).inflate(radius),
                EntitySelector.NO_CREATIVE_OR_SPECTATOR);
        for (LivingEntity candidate : candidates) {
            double distance = candidate.distanceToSqr(center);
            // Candidates no closer than the best so far are skipped before the costlier enemy
            // test.
            if (distance > (double) radius * radius || distance >= best) continue;
            if (isEnemy(occupant, candidate)) {
                nearest = candidate;
                best = distance;
            }
        }
        return nearest;
    }

    /**
     * Whether a mob resting on a plinth should take this creature to be hostile.
     * <p>
     * An owned mob uses owner-aware targeting and needs line of sight. An unowned mob
     * wakes for players it can see, mobs owned by players, and mobs targeting it.
     */
    public static boolean isEnemy(Mob occupant, LivingEntity candidate) {
        // Another resting mob is never an enemy, so two resting mobs cannot wake each other.
        if (candidate == occupant || !candidate.isAlive() || isResting(candidate)) return false;
        LivingEntity owner = occupant instanceof IOwned owned ? owned.getTrueOwner() : null;
        if (owner != null) {
            if (candidate == owner) return false;
            if (MobUtil.areAllies(owner, candidate)) return false;
            if (MobUtil.areAllies(occupant, candidate)) return false;
            // Line of sight is left out here and checked last, after the cheaper ally and
            // targeting tests.
            if (!TargetingConditions.forCombat()
                    .ignoreLineOfSight()
                    .selector(target -> MobUtil.isOwnedTargetable(occupant, target))
                    .test(occupant, candidate)) {
                return false;
            }
            // the targeting check above ignores line of sight
            return occupant.hasLineOfSight(candidate);
        }
        if (!occupant.hasLineOfSight(candidate)) return false;
        if (candidate instanceof Player) {
            return true;
        }
        if (candidate instanceof IOwned owned && owned.getTrueOwner() instanceof Player) {
            return true;
        }
        return candidate instanceof Mob mob && mob.getTarget() == occupant;
    }

    // ---- things that disturb a sleeper ----

    /** Wakes the mob if it is resting. */
    public static void onDisturbed(Mob mob) {
        if (isResting(mob)) {
            wake(mob, null);
        }
    }

    /** The plinth's facing, or north if the block has none. */
    public static Direction facingOf(BlockState state) {
        return state.hasProperty(PlinthBlock.FACING)
                ? state.getValue(PlinthBlock.FACING) : Direction.NORTH;
    }
}
