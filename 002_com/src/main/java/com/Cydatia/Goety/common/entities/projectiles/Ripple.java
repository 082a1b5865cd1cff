package com.Cydatia.Goety.common.entities.projectiles;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticleOption;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.utils.MobUtil;
import com.Cydatia.Goety.utils.ModDamageSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.fml.common.asm.enumextension.ExtensionInfo;
import net.neoforged.fml.common.asm.enumextension.IExtensibleEnum;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A ripple: a horizontal ring that expands (or contracts) around its position
 * and strikes every living entity its crest sweeps over.
 * <p>
 * Three things drive the motion:
 * <ul>
 * <li>{@code minRadius} / {@code maxRadius}: the start and the end of the
 * crest's path, measured horizontally from the ripple's position.</li>
 * <li>{@code speed}: how many blocks per second the crest advances along it.</li>
 * <li>{@code angle}: a full {@code 360} makes an omnidirectional ring; anything
 * smaller makes a sector centred on the yaw plus {@code rotationOffset}.</li>
 * </ul>
 * {@code rippleCount}, {@code delayBetween} and {@code loop} drive repetition.
 * A looping ripple keeps emitting waves and takes precedence over an explicit
 * {@code rippleCount}.
 * <p>
 * Damage is dealt on the server when a living entity's footprint overlaps the
 * band the crest swept over during the last tick, widened by {@code margin}.
 * With {@code affectOnce} each wave hits a given entity at most once.
 * <p>
 * The look comes from the {@link RippleStyle}'s {@link Band}s and
 * {@link Emitter}s; the visual configuration is synced to clients through
 * {@link #DATA_CONFIG}.
 */
public class Ripple extends SpellEntity {
    /**
     * Holds the whole visual configuration as one compound, and every setter that touches it
     * resends the complete tag.
     */
    private static final EntityDataAccessor<CompoundTag> DATA_CONFIG = SynchedEntityData.defineId(Ripple.class, EntityDataSerializers.COMPOUND_TAG);

    /** The visual look. {@link RippleStyle#NONE} draws nothing. */
    private Ripple.RippleStyle rippleStyle = Ripple.RippleStyle.LIGHTNING;
    /** Which damage types this ripple deals. */
    private Ripple.RippleDamage rippleDamage = Ripple.RippleDamage.NORMAL;

    // ----- Motion ------------------------------------------------------------

    private float minRadius = 0.0f;
    private float maxRadius = 10.0f;
    /** Blocks per second the crest advances from {@code minRadius} to {@code maxRadius}. */
    private float speed = 2.5f;
    /** Slack added on both sides of the crest when testing for hits. */
    private float margin = 0.1f;
    private float angle = 360.0f;
    private float rotationOffset = 0.0f;
    /** Run the ring inward ({@code maxRadius -> minRadius}) instead of outward. */
    private boolean reversed = false;
    private float maxHeightDiff = 1.0f;
    /** Whether an airborne entity can jump over it. */
    private boolean jumpable = true;
    /** An airborne entity whose feet are higher than this above the ripple clears it. */
    private float jumpClearance = 0.4f;

    // ----- Repetition --------------------------------------------------------

    private int startDelay = 0;
    private int rippleCount = 1;
    private int delayBetween = 0;
    private boolean loop = false;
    private int lifespan = -1;

    // ----- Appearance --------------------------------------------------------

    private int color = 0xFFFFFF;
    /** Scale for the amount of particles drawn. */
    private float particleDensity = 1.0f;
    /**
     * Long.MIN_VALUE marks it as not yet set; the client then uses its own tickCount for the age.
     */
    private long spawnTime = Long.MIN_VALUE;

    // ----- Damage ------------------------------------------------------------

    private float damage = 2.0f;
    /** Fraction of the victim's maximum health added on top of {@link #damage}. */
    private float percentDamage = 0.0f;
    private boolean friendlyFire = false;
    /** Whether each wave can hit a given entity at most once. */
    private boolean affectOnce = true;
    /** Used only when a wave may hit the same entity repeatedly, see {@link #affectOnce}. */
    private int timeBetweenHits = 20;
    private int fireSeconds = 0;
    /** {@code invulnerableTime} to apply to a hit target, or {@code -1} to leave it alone. */
    private int invTime = -1;
    private String soundEvent = "";

    /**
     * Templates only: applyHit gives each target its own copy.
     */
    private final List<MobEffectInstance> effects = new ArrayList<>();

    /**
     * Wave index to the UUIDs that wave has already struck.
     * <p>
     * Server side only: the client renders but never damages.
     */
    private final Map<Integer, Set<UUID>> waveHits = new HashMap<>();
    /**
     * UUID to the tickCount of its last hit, shared by all waves. Used only when affectOnce is
     * off.
     */
    private final Map<UUID, Integer> lastHitAge = new HashMap<>();

    /**
     * Remembers that this ripple ever had an owner, so a looping ripple is
     * only stopped once an owner it actually had is gone.
     */
    private boolean hadOwner = false;

    public Ripple(EntityType<? extends Ripple> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public Ripple(Level level, double x, double y, double z) {
        this(ModEntityType.RIPPLE.get(), level);
        this.setPos(x, y, z);
    }

    public Ripple(Level level, @Nullable LivingEntity owner, double x, double y, double z, Ripple.Preset preset) {
        this(level, x, y, z);
        if (owner != null) {
            this.setOwner(owner);
            // The ring faces the owner's yaw, which is what aims a sector-shaped preset.
            this.setYRot(owner.getYRot());
        }
        this.applyPreset(preset);
    }

    // =========================================================================
    //  Synched data
    // =========================================================================

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_CONFIG, new CompoundTag());
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (DATA_CONFIG.equals(key) && this.level().isClientSide) {
            // The client rebuilds its local fields from every update of the tag.
            this.readConfig(this.entityData.get(DATA_CONFIG));
        }
    }

    // =========================================================================
    //  Wave timeline
    // =========================================================================

    /** Ticks a single wave takes to cross {@code minRadius..maxRadius}. */
    public int getWaveDuration() {
        // speed arrives in blocks/second, the timeline runs on ticks.
        float perTick = Math.max(this.speed, 0.001f) / 20.0f;
        // Example: radii 0 to 10 at 2.5 blocks per second move 0.125 blocks per tick, so a wave
        // lasts 80 ticks. A speed of zero or below is treated as 0.001, giving a very long wave
        // rather than a division by zero. Equal radii still give one tick.
        return Math.max(1, Mth.ceil(Math.abs(this.maxRadius - this.minRadius) / perTick));
    }

    /** Ticks between the starts of successive waves, or {@code 0} for a single shot. */
    public int getWaveInterval() {
        // An explicit delay always wins. A looping ripple without one starts each wave as the
        // previous one ends. Otherwise the result is 0, which every caller reads as "only wave 0".
        return this.delayBetween > 0 ? this.delayBetween : (this.loop ? this.getWaveDuration() : 0);
    }

    /** How many waves will ever exist, or {@link Integer#MAX_VALUE} for {@code loop}. */
    public int getWaveCount() {
        if (this.loop) {
            return Integer.MAX_VALUE;
        }
        // With no interval every wave would start on the same tick, so rippleCount is ignored and
        // a single wave exists.
        return this.getWaveInterval() <= 0 ? 1 : Math.max(1, this.rippleCount);
    }

    /** Entity age at which {@code wave} begins. */
    public int getWaveStart(int wave) {
        return this.startDelay + wave * this.getWaveInterval();
    }

    /** Progress of {@code wave} at {@code age} as {@code 0..1}, or {@code -1} if it is not active. */
    public float getWaveProgress(int wave, float age) {
        float t = age - this.getWaveStart(wave);
        int duration = this.getWaveDuration();
        // Both ends are inclusive, so a wave is active for duration + 1 ticks, from t = 0
        // (progress 0) to t = duration (progress 1).
        return t < 0 || t > duration ? -1.0f : t / duration;
    }

    /** Ring radius at {@code progress} along a single wave's path. */
    public float getWaveRadius(float progress) {
        progress = Mth.clamp(progress, 0.0f, 1.0f);
        return this.reversed ? Mth.lerp(progress, this.maxRadius, this.minRadius) : Mth.lerp(progress, this.minRadius, this.maxRadius);
    }

    /** The {@code [first, last]} wave indices that can currently be active. */
    public int[] getActiveWaveRange(float age) {
        int interval = this.getWaveInterval();
        int count = this.getWaveCount();
        if (interval <= 0) {
            return new int[]{0, 0};
        }
        // Example: startDelay 0, interval 20, duration 80 at age 100 gives last = 5 and first = 1.
        // Wave 1 started at 20 and is at progress 1, while wave 0 ended at 80. Before startDelay,
        // last is negative and the returned range is empty (first > last), so loops over it do
        // nothing.
        int last = Mth.floor((age - this.startDelay) / (float) interval);
        int first = Mth.floor((age - this.startDelay - this.getWaveDuration()) / (float) interval);
        // For a looping ripple count is Integer.MAX_VALUE, so count - 1 does not overflow and the
        // age alone decides the last index.
        return new int[]{Math.max(0, first), Math.min(count - 1, last)};
    }

    /** Age in ticks; on the client it follows the server's spawn time so the waves stay in step. */
    public float getAge(float partialTicks) {
        // The client's tickCount starts when it receives the entity, so it can lag the server. The
        // synced spawn time puts both sides on the same wave, and partialTicks smooths the value
        // between ticks for rendering. Until spawnTime arrives the client uses its own tickCount.
        if (this.level().isClientSide && this.spawnTime != Long.MIN_VALUE) {
            return this.level().getGameTime() - this.spawnTime + partialTicks;
        }
        return this.tickCount + partialTicks;
    }

    // =========================================================================
    //  Geometry (shared by damage and rendering)
    // =========================================================================

    /** The largest radius among the currently active waves, or {@code 0} if none is active. */
    public float getRadius() {
        float age = this.getAge(0.0f);
        float r = 0.0f;
        int[] range = this.getActiveWaveRange(age);
        for (int w = range[0]; w <= range[1]; w++) {
            float p = this.getWaveProgress(w, age);
            if (p >= 0.0f) {
                r = Math.max(r, this.getWaveRadius(p));
            }
        }
        return r;
    }

    /** Direction the ring is facing: the yaw plus {@code rotationOffset}. */
    public float getFacingYaw() {
        return this.getYRot() + this.rotationOffset;
    }

    // =========================================================================
    //  Fluent configuration
    // =========================================================================

    public Ripple setStyle(Ripple.RippleStyle style) {
        this.rippleStyle = style;
        this.syncConfig();
        return this;
    }

    public Ripple setDamageType(Ripple.RippleDamage damageType) {
        this.rippleDamage = damageType;
        this.syncConfig();
        return this;
    }

    public Ripple setStartRadius(float radius) {
        // Radii are horizontal distances from the centre, so negatives become zero.
        this.minRadius = Math.max(0.0f, radius);
        this.syncConfig();
        return this;
    }

    public Ripple setEndRadius(float radius) {
        this.maxRadius = Math.max(0.0f, radius);
        this.syncConfig();
        return this;
    }

    public Ripple setSpeed(float blocksPerSecond) {
        this.speed = blocksPerSecond;
        this.syncConfig();
        return this;
    }

    public Ripple setMargin(float margin) {
        this.margin = margin;
        this.syncConfig();
        return this;
    }

    public Ripple setAngle(float degrees) {
        // Kept in 1..360. At 360, ringTouches skips the sector test entirely.
        this.angle = Mth.clamp(degrees, 1.0f, 360.0f);
        this.syncConfig();
        return this;
    }

    public Ripple setRotationOffset(float degrees) {
        this.rotationOffset = degrees;
        this.syncConfig();
        return this;
    }

    public Ripple setReversed(boolean reversed) {
        this.reversed = reversed;
        this.syncConfig();
        return this;
    }

    public Ripple setMaxHeightDiff(float blocks) {
        this.maxHeightDiff = blocks;
        this.syncConfig();
        return this;
    }

    public Ripple setJumpable(boolean jumpable) {
        this.jumpable = jumpable;
        this.syncConfig();
        return this;
    }

    public Ripple setJumpClearance(float blocks) {
        this.jumpClearance = blocks;
        this.syncConfig();
        return this;
    }

    public Ripple setStartDelay(int ticks) {
        this.startDelay = Math.max(0, ticks);
        this.syncConfig();
        return this;
    }

    public Ripple setRippleCount(int count) {
        // The count matters only once an interval exists; see getWaveCount.
        this.rippleCount = Math.max(1, count);
        this.syncConfig();
        return this;
    }

    public Ripple setDelayBetween(int ticks) {
        this.delayBetween = Math.max(0, ticks);
        this.syncConfig();
        return this;
    }

    /** Keep emitting waves until the owner is gone or the lifespan runs out. */
    public Ripple setLoop(boolean loop) {
        this.loop = loop;
        this.syncConfig();
        return this;
    }

    /** Discard the ripple itself at {@code ticks} of age, independent of the life of its waves. */
    public Ripple setLifespan(int ticks) {
        // A value of 0 or below disables the lifespan.
        this.lifespan = ticks;
        this.syncConfig();
        return this;
    }

    public Ripple setParticleDensity(float density) {
        this.particleDensity = Math.max(0.0f, density);
        this.syncConfig();
        return this;
    }

    /** Sets the colour used by {@link RippleStyle#CUSTOM}. */
    public void setColor(int rgb) {
        this.color = rgb;
        this.syncConfig();
    }

    public Ripple setDamage(float damage) {
        this.damage = damage;
        return this;
    }

    public Ripple setPercentDamage(float fraction) {
        this.percentDamage = fraction;
        return this;
    }

    public Ripple setFriendlyFire(boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
        return this;
    }

    public Ripple setAffectOnce(boolean once) {
        this.affectOnce = once;
        return this;
    }

    public Ripple setTimeBetweenHits(int ticks) {
        this.timeBetweenHits = ticks;
        return this;
    }

    public Ripple setFireSeconds(int seconds) {
        this.fireSeconds = seconds;
        return this;
    }

    public void setInvTime(int ticks) {
        this.invTime = ticks;
    }

    public void setSoundEvent(String id) {
        this.soundEvent = id == null ? "" : id;
    }

    public Ripple addEffect(MobEffectInstance effect) {
        this.effects.add(effect);
        return this;
    }

    /** Shorthand for {@link #setStartRadius(float)}. */
    public Ripple setRadius(float radius) {
        return this.setStartRadius(radius);
    }

    public Ripple.RippleStyle getStyle() {
        return this.rippleStyle;
    }

    public Ripple.RippleDamage getDamageType() {
        return this.rippleDamage;
    }

    public float getStartRadius() {
        return this.minRadius;
    }

    public float getEndRadius() {
        return this.maxRadius;
    }

    public float getSpeed() {
        return this.speed;
    }

    public float getAngle() {
        return this.angle;
    }

    public float getParticleDensity() {
        return this.particleDensity;
    }

    public int getColor() {
        return this.color;
    }

    public float getDamage() {
        return this.damage;
    }

    public float getPercentDamage() {
        return this.percentDamage;
    }

    public int getInvTime() {
        return this.invTime;
    }

    public String getSoundEvent() {
        return this.soundEvent;
    }

    public List<MobEffectInstance> getEffects() {
        return this.effects;
    }

    // =========================================================================
    //  Logic
    // =========================================================================

    @Override
    public void tick() {
        // The ripple stays where it was placed and grows around it.
        super.tick();
        this.setDeltaMovement(0.0, 0.0, 0.0);

        // The client only drives visuals and returns here, so damage, sounds and discarding run on
        // the server only.
        if (this.level().isClientSide) {
            Goety.PROXY.rippleTick(this);
            return;
        }

        // Keep the synced spawn time consistent with the server's age, so the
        // client's clock matches.
        if (this.spawnTime == Long.MIN_VALUE || this.level().getGameTime() - this.spawnTime != this.tickCount) {
            // Re-derived whenever game time minus spawnTime differs from tickCount: on the first
            // tick, after loading (spawnTime is reset there), and whenever the two drift apart.
            // Each change resends the whole config.
            this.spawnTime = this.level().getGameTime() - this.tickCount;
            this.syncConfig();
        }

        // Everything is driven off the entity's own age, which is saved and
        // restored with the entity.
        int age = this.tickCount;

        LivingEntity owner = this.getOwner();
        if (owner != null) {
            this.hadOwner = true;
        }

        // hadOwner is checked so a ripple spawned without an owner is not treated as orphaned; it
        // keeps looping until its lifespan.
        if (this.loop && this.hadOwner && (owner == null || !owner.isAlive())) {
            // The owner is gone: stop looping and keep only the waves that
            // have already started. A ripple that never had an owner keeps looping.
            int interval = Math.max(1, this.getWaveInterval());
            // Example: startDelay 0, interval 20, age 45 gives floor(45 / 20) + 1 = 3 started
            // waves (0, 1, 2). Before startDelay the count is raised to one, so one wave still
            // plays.
            int started = Math.max(0, Mth.floor((age - this.startDelay) / (float) interval) + 1);
            this.loop = false;
            this.rippleCount = Math.max(1, started);
            // Pinning delayBetween to the old interval keeps the spacing. With loop cleared and
            // delayBetween 0, the interval would drop to 0 and collapse everything into one wave.
            this.delayBetween = interval;
            this.syncConfig();
        }

        int[] range = this.getActiveWaveRange(age);
        for (int w = range[0]; w <= range[1]; w++) {
            int start = this.getWaveStart(w);
            if (age < start) {
                continue;
            }
            // Exactly one tick equals the start, so the sound plays once per wave.
            if (age == start) {
                this.onWaveStart(w);
            }
            float p = this.getWaveProgress(w, age);
            if (p < 0.0f) {
                // Finished wave: its hit record is no longer needed.
                this.waveHits.remove(w);
                continue;
            }
            // Any entity the ring swept across between last tick and this one counts.
            float pPrev = Math.max(0.0f, this.getWaveProgress(w, Math.max(start, age - 1)));
            // The previous tick is clamped to the wave start, so on its first tick the band runs
            // from the starting radius. Covering both radii means a crest that moves far in one
            // tick still hits every entity between the two samples.
            this.hurtEntities(w, this.getWaveRadius(pPrev), this.getWaveRadius(p), owner);
        }
        // Drop the hit records of waves that can no longer be active.
        this.waveHits.keySet().removeIf(w -> w < range[0]);

        // A looping ripple never finishes on its own; only the lifespan ends it.
        boolean finished = !this.loop && age > this.getWaveStart(this.getWaveCount() - 1) + this.getWaveDuration() + 1;
        // A non-looping ripple is discarded two ticks after its last wave reaches progress 1. With
        // one wave, startDelay 0 and an 80-tick duration, that is age 82. The loop test comes
        // first, which keeps getWaveStart from being asked for wave Integer.MAX_VALUE - 1 and
        // overflowing. A lifespan of 0 or below, the default -1 included, never ends the ripple.
        if (finished || (this.lifespan > 0 && age >= this.lifespan)) {
            this.discard();
        }
    }

    /** Plays the configured sound once at the start of each wave. */
    protected void onWaveStart(int wave) {
        if (this.soundEvent.isEmpty()) {
            return;
        }
        // tryParse yields null for a malformed id. Both that and a lookup that finds no sound end
        // silently.
        ResourceLocation id = ResourceLocation.tryParse(this.soundEvent);
        SoundEvent sound = id == null ? null : BuiltInRegistries.SOUND_EVENT.get(id);
        if (sound != null) {
            // A null player means the sound is sent to every player in range.
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound, SoundSource.HOSTILE, 1.0f, 1.0f);
        }
    }

    protected void hurtEntities(int wave, float rPrev, float rNow, @Nullable LivingEntity owner) {
        // The band spans the radius covered this tick, widened by the margin.
        float lo = Math.min(rPrev, rNow) - this.margin;
        float hi = Math.max(rPrev, rNow) + this.margin;

        double cx = this.getX();
        double cy = this.getY();
        double cz = this.getZ();
        // The search box is padded by two blocks beyond the band and the height limit, so every
        // candidate is returned; ringTouches then does the exact test.
        AABB search = new AABB(cx - hi - 2, cy - this.maxHeightDiff - 2, cz - hi - 2,
                cx + hi + 2, cy + this.maxHeightDiff + 2, cz + hi + 2);
        for (LivingEntity target : this.level().getEntitiesOfClass(LivingEntity.class, search)) {
            if (!this.canHit(target, owner) || !this.ringTouches(target.getBoundingBox(), lo, hi, target)) {
                continue;
            }
            UUID id = target.getUUID();
            if (this.affectOnce) {
                // add() returns false for a UUID already in this wave's set. The UUID is recorded
                // before applyHit, so a hit that hurt() rejects still counts as this wave's one
                // hit.
                Set<UUID> hit = this.waveHits.computeIfAbsent(wave, w -> new HashSet<>());
                if (!hit.add(id)) {
                    continue;
                }
            } else {
                // Without affectOnce the cooldown is per entity across all waves, measured in this
                // ripple's ticks. With timeBetweenHits 20 an entity is hit at most once every 20
                // ticks, however many waves overlap it. The tick is stored even if hurt() rejects
                // the hit.
                Integer last = this.lastHitAge.get(id);
                if (last != null && this.tickCount - last < this.timeBetweenHits) {
                    continue;
                }
                this.lastHitAge.put(id, this.tickCount);
            }
            this.applyHit(target, owner);
        }
    }

    /**
     * No self-hit, no allies (unless {@link #friendlyFire}), no spectators or
     * creative players, and actually attackable.
     */
    protected boolean canHit(LivingEntity target, @Nullable LivingEntity owner) {
        // This runs before the hit record. An entity filtered out here is never added to a wave's
        // set, so the same wave can still hit it once it becomes hittable.
        if (!target.isAlive() || target.isSpectator() || !target.isAttackable()
                || !EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(target)) {
            return false;
        }
        if (owner != null) {
            if (target == owner) {
                return false;
            }
            // With no owner, neither the self check nor the ally check applies.
            return this.friendlyFire || !MobUtil.areAllies(owner, target);
        }
        return true;
    }

    /**
     * Whether {@code box} overlaps the band {@code [lo, hi]}, within
     * {@code maxHeightDiff} vertically, not jumped over, and inside the sector
     * when {@code angle} is below {@code 360}.
     */
    protected boolean ringTouches(AABB box, float lo, float hi, net.minecraft.world.entity.Entity target) {
        double cy = this.getY();
        // The box only needs to overlap the slab from maxHeightDiff below to maxHeightDiff above
        // the ripple's position. A tall entity standing below can still reach into it.
        if (box.maxY < cy - this.maxHeightDiff || box.minY > cy + this.maxHeightDiff) {
            return false;
        }
        // An airborne target high enough above the ripple has jumped over it.
        if (this.jumpable && !target.onGround() && box.minY > cy + this.jumpClearance) {
            // Reached only when airborne. An entity standing on a block higher than jumpClearance
            // is still on the ground and is not exempt.
            return false;
        }

        double cx = this.getX();
        double cz = this.getZ();
        // near is the distance from the centre to the closest point of the box's footprint (0 when
        // the centre is inside it), and far the distance to its farthest corner. Example: centre
        // at the origin and a box spanning x 2..3, z -0.3..0.3 give near 2 and far about 3.01. Any
        // band reaching into 2..3.01 touches it.
        double nx = Mth.clamp(cx, box.minX, box.maxX) - cx;
        double nz = Mth.clamp(cz, box.minZ, box.maxZ) - cz;
        double near = Math.sqrt(nx * nx + nz * nz);
        double fx = Math.max(Math.abs(box.minX - cx), Math.abs(box.maxX - cx));
        double fz = Math.max(Math.abs(box.minZ - cz), Math.abs(box.maxZ - cz));
        double far = Math.sqrt(fx * fx + fz * fz);

        // The box's horizontal distance range must overlap the band.
        if (near > hi || far < lo) {
            return false;
        }
        if (this.angle >= 360.0f) {
            return true;
        }
        double dx = (box.minX + box.maxX) * 0.5 - cx;
        double dz = (box.minZ + box.maxZ) * 0.5 - cz;
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Directly over the centre the direction is undefined, so the target counts as inside any
        // sector.
        if (dist <= 0.0001) {
            return true;
        }
        // Converted to degrees in the same convention as entity yaw, where 0 faces +Z and 90 faces
        // -X, so it compares directly with getFacingYaw. The factor is 180/π as a float.
        float yawTo = (float) (Mth.atan2(-dx, dz) * 57.2957763671875);
        // Widen the sector by the apparent half-width of the box, so a target
        // is not missed for standing near an edge.
        float halfWidth = (float) ((box.maxX - box.minX) * 0.5);
        // Example: a box 0.6 wide whose centre is 3 blocks away adds atan(0.3 / 3) ≈ 5.7°. A 90°
        // sector then accepts it up to about 50.7° off its facing. Only the X extent is used as
        // the width.
        float slack = (float) (Math.atan2(halfWidth, dist) * 57.2957763671875);
        // wrapDegrees brings the difference into -180..180, so a facing of 170 and a target at
        // -170 differ by 20.
        return Math.abs(Mth.wrapDegrees(yawTo - this.getFacingYaw())) <= this.angle * 0.5f + slack;
    }

    /**
     * Uses the damage type's owned variant when there is an owner, and the
     * ownerless variant otherwise.
     */
    protected DamageSource getRippleDamageSource(@Nullable LivingEntity owner) {
        // With an owner, the ripple is the direct entity and the owner the causing one.
        return owner != null
                ? this.rippleDamage.getWithOwner(this, owner)
                : this.rippleDamage.getWithoutOwner(this.level());
    }

    protected void applyHit(LivingEntity target, @Nullable LivingEntity owner) {
        // Example: damage 3 with percentDamage 0.1 against a target with 20 maximum health deals 3
        // + 2 = 5.
        float amount = this.getDamage() + this.getPercentDamage() * target.getMaxHealth();
        // Effects, fire, invulnerability time and the hook follow only a hit that hurt() accepted.
        if (target.hurt(this.getRippleDamageSource(owner), amount)) {
            for (MobEffectInstance effect : this.effects) {
                // Shared between every target, so it is copied per hit.
                target.addEffect(new MobEffectInstance(effect), owner != null ? owner : this);
            }
            if (this.fireSeconds > 0) {
                target.igniteForSeconds(this.fireSeconds);
            }
            if (this.invTime >= 0) {
                // Set after hurt(), so it replaces the invulnerability time that hurt() just
                // applied.
                target.invulnerableTime = this.invTime;
            }
            this.onRippleHit(target, owner);
        }
    }

    /** Subclass hook for effects beyond what {@link #applyHit} covers. No-op by default. */
    protected void onRippleHit(LivingEntity target, @Nullable LivingEntity owner) {
    }

    // =========================================================================
    //  Synced configuration
    // =========================================================================

    private void syncConfig() {
        // Only the server writes the synced tag. On the client a setter changes the local field
        // only, and the next server update overwrites it. Damage settings are not part of this tag
        // because only the server deals hits.
        if (!this.level().isClientSide) {
            this.entityData.set(DATA_CONFIG, this.writeConfig(new CompoundTag()));
        }
    }

    private CompoundTag writeConfig(CompoundTag tag) {
        tag.putString("Style", this.rippleStyle.name());
        tag.putFloat("MinRadius", this.minRadius);
        tag.putFloat("MaxRadius", this.maxRadius);
        tag.putFloat("Speed", this.speed);
        tag.putFloat("Margin", this.margin);
        tag.putFloat("Angle", this.angle);
        tag.putFloat("RotationOffset", this.rotationOffset);
        tag.putBoolean("Reversed", this.reversed);
        tag.putFloat("MaxHeightDiff", this.maxHeightDiff);
        tag.putBoolean("Jumpable", this.jumpable);
        tag.putFloat("JumpClearance", this.jumpClearance);
        tag.putInt("StartDelay", this.startDelay);
        tag.putInt("RippleCount", this.rippleCount);
        tag.putInt("DelayBetween", this.delayBetween);
        tag.putBoolean("Loop", this.loop);
        tag.putInt("Lifespan", this.lifespan);
        tag.putInt("Color", this.color);
        tag.putFloat("ParticleDensity", this.particleDensity);
        tag.putLong("SpawnTime", this.spawnTime);
        return tag;
    }

    private void readConfig(CompoundTag tag) {
        // The initial synced value is an empty tag. Skipping it keeps the field defaults on the
        // client until the server sends a real config.
        if (tag.isEmpty()) {
            return;
        }
        try {
            // A name that matches no constant falls back to NONE, so the ripple draws nothing
            // instead of failing.
            this.rippleStyle = Ripple.RippleStyle.valueOf(tag.getString("Style"));
        } catch (IllegalArgumentException ignored) {
            this.rippleStyle = Ripple.RippleStyle.NONE;
        }
        this.minRadius = tag.getFloat("MinRadius");
        this.maxRadius = tag.getFloat("MaxRadius");
        this.speed = tag.getFloat("Speed");
        this.margin = tag.getFloat("Margin");
        this.angle = tag.getFloat("Angle");
        this.rotationOffset = tag.getFloat("RotationOffset");
        this.reversed = tag.getBoolean("Reversed");
        this.maxHeightDiff = tag.getFloat("MaxHeightDiff");
        this.jumpable = tag.getBoolean("Jumpable");
        this.jumpClearance = tag.getFloat("JumpClearance");
        this.startDelay = tag.getInt("StartDelay");
        this.rippleCount = tag.getInt("RippleCount");
        this.delayBetween = tag.getInt("DelayBetween");
        this.loop = tag.getBoolean("Loop");
        this.lifespan = tag.getInt("Lifespan");
        this.color = tag.getInt("Color");
        this.particleDensity = tag.getFloat("ParticleDensity");
        this.spawnTime = tag.getLong("SpawnTime");
    }

    // =========================================================================
    //  Persistence / rendering / networking
    // =========================================================================

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.put("RippleConfig", this.writeConfig(new CompoundTag()));
        compound.putInt("Age", this.tickCount);
        compound.putFloat("Damage", this.damage);
        compound.putFloat("PercentDamage", this.percentDamage);
        compound.putString("RippleDamage", this.rippleDamage.name());
        compound.putBoolean("FriendlyFire", this.friendlyFire);
        compound.putBoolean("AffectOnce", this.affectOnce);
        compound.putInt("TimeBetweenHits", this.timeBetweenHits);
        compound.putInt("FireSeconds", this.fireSeconds);
        compound.putInt("InvTime", this.invTime);
        compound.putString("SoundEvent", this.soundEvent);
        compound.putBoolean("HadOwner", this.hadOwner);
        ListTag list = new ListTag();
        for (MobEffectInstance effect : this.effects) {
            list.add(effect.save());
        }
        compound.put("Effects", list);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.contains("RippleConfig")) {
            this.readConfig(compound.getCompound("RippleConfig"));
        }
        // Restoring tickCount lets the timeline resume at the same wave. spawnTime is cleared so
        // the next server tick derives it again from the current game time and resyncs.
        this.tickCount = compound.getInt("Age");
        this.spawnTime = Long.MIN_VALUE;
        this.damage = compound.getFloat("Damage");
        this.percentDamage = compound.getFloat("PercentDamage");
        if (compound.contains("RippleDamage")) {
            try {
                this.rippleDamage = Ripple.RippleDamage.valueOf(compound.getString("RippleDamage"));
            } catch (IllegalArgumentException ignored) {
                // An unknown name keeps the current damage type.
            }
        }
        this.friendlyFire = compound.getBoolean("FriendlyFire");
        this.affectOnce = compound.getBoolean("AffectOnce");
        this.timeBetweenHits = compound.getInt("TimeBetweenHits");
        this.fireSeconds = compound.getInt("FireSeconds");
        this.invTime = compound.getInt("InvTime");
        this.soundEvent = compound.getString("SoundEvent");
        this.hadOwner = compound.getBoolean("HadOwner");
        this.effects.clear();
        // 10 is the NBT id for a compound tag, the form each effect was saved in. Entries that
        // fail to load are skipped.
        ListTag list = compound.getList("Effects", 10);
        for (int i = 0; i < list.size(); i++) {
            MobEffectInstance effect = MobEffectInstance.load(list.getCompound(i));
            if (effect != null) {
                this.effects.add(effect);
            }
        }
        // Pushes the loaded config into the synced data so tracking clients receive it.
        this.syncConfig();
    }

    @Override
    public AABB getBoundingBoxForCulling() {
        // Covers the larger radius plus two blocks, so the whole ring stays inside whichever way
        // it runs.
        double r = Math.max(this.minRadius, this.maxRadius) + 2.0;
        return new AABB(this.getX() - r, this.getY() - 1.0, this.getZ() - r,
                this.getX() + r, this.getY() + 2.0, this.getZ() + r);
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // The argument is a squared distance. Example: maxRadius 10 gives a render range of 74
        // blocks.
        double r = Math.max(this.minRadius, this.maxRadius) + 64.0;
        return distance < r * r;
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    // =========================================================================
    //  The seams
    // =========================================================================

    public enum Facing {
        CAMERA,
        FLAT,
        WALL
    }

    /**
     * How a band's alpha falls off across a wave.
     */
    public enum Fade {
        /** Stays fully opaque. */
        NONE,
        /** Full for the first half, then eases out to zero. */
        LATE_HALF,
        /** Full until the last fifth, then eases out to zero. */
        LAST_FIFTH,
        /** Full until the last tenth, then fades linearly to zero. */
        LAST_TENTH;

        public float alpha(float p) {
            return switch (this) {
                case NONE -> 1.0f;
                // Example: at p 0.75 the alpha is 0.5, and at p 1 it reaches 0. The cosine gives
                // the fade a smooth start.
                case LATE_HALF -> p < 0.5f ? 1.0f : 0.5f + 0.5f * Mth.cos((float) Math.PI * (p - 0.5f) / 0.5f);
                // Same curve squeezed into 0.8..1: p 0.9 gives 0.5.
                case LAST_FIFTH -> p < 0.8f ? 1.0f : 0.5f + 0.5f * Mth.cos((float) Math.PI * (p - 0.8f) / 0.2f);
                // Linear: p 0.95 gives 0.5, p 1 gives 0.
                case LAST_TENTH -> p < 0.90f ? 1.0f : 1.0f - ((p - 0.90f) / 0.1f);
            };
        }
    }

    /**
     * How an emitter's spawn rate scales across the wave.
     */
    public enum Ramp {
        CONSTANT,
        EASE_OUT,
        RAMP_UP;

        public float apply(float p) {
            return switch (this) {
                case CONSTANT -> 1.0f;
                // Cubic ease-out: p 0.5 already gives 0.875 of the full rate.
                case EASE_OUT -> 1.0f - (1.0f - p) * (1.0f - p) * (1.0f - p);
                // Rises linearly to 1 at p 0.9, then falls to 0 at p 1.
                case RAMP_UP -> p < 0.9f ? p / 0.9f : (1.0f - p) / 0.1f;
            };
        }
    }

    /**
     * One visual layer of the ring.
     *
     * @param facing        the orientation of this layer.
     * @param additive      whether the layer is blended additively.
     * @param yOffset       the height of the layer above the ripple's position.
     * @param width         the thickness of this layer.
     * @param widthJitter   random variation of {@code width}.
     * @param jag           raggedness of the layer's edge.
     * @param inner         inner edge colour.
     * @param center        centre colour.
     * @param outer         outer edge colour.
     * @param electric      whether the layer is drawn as an electric arc.
     */
    public record Band(Ripple.Facing facing,
                       boolean additive, float yOffset, float width, float widthJitter, float jag, int inner, int center, int outer, boolean electric) {
        /** A non-electric band. */
        public Band(Ripple.Facing facing, boolean additive, float yOffset, float width, float widthJitter, float jag, int inner, int center, int outer) {
            this(facing, additive, yOffset, width, widthJitter, jag, inner, center, outer, false);
        }

        /**
         * An additive electric band with a single colour throughout.
         */
        public static Ripple.Band electric(Ripple.Facing facing, float yOffset, float width, float widthJitter, int argb) {
            return new Ripple.Band(facing, true, yOffset, width, widthJitter, 0f, argb, argb, argb, true);
        }
    }

    /** How a particle is constructed, which is what varies between a pixel and a bead of dust. */
    @FunctionalInterface
    public interface ParticleFactory {
        ParticleFactory PIXEL = (r, g, b, size, life) ->
                new ColoredSpellSquareParticleOption(size, r, g, b, life);
        ParticleFactory DUST = (r, g, b, size, life) ->
                new DustParticleOptions(new Vector3f(r, g, b), Mth.clamp(size, 0.01f, 4.0f));

        ParticleOptions create(float r, float g, float b, float size, int life);
    }

    /**
     * One stream of particles along the ring.
     *
     * @param factory    how each particle is constructed.
     * @param perTick    spawn rate per tick, shaped by {@link #ramp}.
     * @param ramp       how the rate changes across the wave.
     * @param colorA     first colour of the range, packed {@code 0xRRGGBB}.
     * @param colorB     second colour of the range, packed {@code 0xRRGGBB}.
     * @param sizeMin    min particle size.
     * @param sizeMax    max particle size.
     * @param lifeMin    min particle lifetime.
     * @param lifeMax    max particle lifetime.
     * @param tube       thickness of the spawn volume.
     * @param yOffset    height of the spawn volume.
     * @param outwardMin min outward velocity.
     * @param outwardMax max outward velocity.
     * @param upMin      min upward velocity.
     * @param upMax      max upward velocity.
     */
    public record Emitter(ParticleFactory factory, float perTick, Ramp ramp,
                          int colorA, int colorB, float sizeMin, float sizeMax,
                          int lifeMin, int lifeMax, float tube,
                          float yOffset, float outwardMin, float outwardMax,
                          float upMin, float upMax) {
    }

    /**
     * The visual look of a ripple: its fade, flicker cadence, bands and emitters.
     * <p>
     * {@link #CUSTOM} builds its bands and emitters from the ripple's own colour.
     */
    public enum RippleStyle {
        /** Draws nothing. */
        NONE(1, Fade.NONE, new Band[0], new Emitter[0]),

        LIGHTNING(2, Fade.LATE_HALF, new Band[]{
                new Band(Facing.CAMERA, true, 0.20f, 0.60f, 1.50f, 0.0f,
                        0xFF9000, 0x50FFB020, 0xFF9000),
                Ripple.Band.electric(Facing.CAMERA, 0.20f, 0.30f, 3.00f, 0xFFFFE040)
        }, new Emitter[0]),

        REDSTONE(2, Fade.LAST_TENTH, new Band[]{
                // red sheet
                new Band(Facing.CAMERA, false, 0.20f, 0.75f, 0.25f, 0.0f,
                        0x200000, 0xB0400000, 0x200000),
                // orange sheet
                new Band(Facing.CAMERA, true, 0.20f, 0.90f, 0.25f, 0.0f,
                        0xFF2000, 0x40FF3010, 0xFF2000),
                // trunk
                Ripple.Band.electric(Facing.CAMERA, 0.20f, 0.60f, 0.25f,
                        0xFFFF4C1A)
        }, new Emitter[]{
                new Emitter(ParticleFactory.PIXEL, 15.0f, Ramp.EASE_OUT,
                        0xFF1A00,
                        0xFF4020, 0.060f, 0.120f, 8, 16, 0.25f, 0.2f,
                        0.08f, 0.15f, -0.01f, 0.03f),
                new Emitter(ParticleFactory.DUST, 2.0f, Ramp.CONSTANT,
                        0xB01010,
                        0xC04040, 2.50f, 4.00f, 4, 8, 0.25f, 0.3f, 0.0f, 0.02f, 0.0f, 0.02f)
        }),

        SCULK(2, Fade.LAST_FIFTH, new Band[]{
                new Band(Facing.FLAT, true, 0.05f, 0.65f, 0.25f, 0.0f,
                        0x008070, 0xB000D8D8, 0xFF60FFFF),
                new Band(Facing.FLAT, true, 0.06f, 0.12f,
                        0.0f, 0.0f, 0x40FFFF, 0xFFC0FFFF, 0x40FFFF)
        }, new Emitter[]{
                new Emitter(ParticleFactory.PIXEL, 5.0f,
                        Ramp.CONSTANT, 0x30E0FF, 0x80FFFF, 0.040f, 0.070f, 2, 10, 0.05f, 0.1f, 0.0f, 0.0f, 0.02f, 0.03f),
                new Emitter(ParticleFactory.PIXEL, 20.0f,
                        Ramp.RAMP_UP, 0x001010, 0x002A2A, 0.070f, 0.130f, 2, 6, 0.05f, 0.1f, 0.0f, 0.0f, 0.02f, 0.03f),
                new Emitter(ParticleFactory.PIXEL, 25.0f,
                        Ramp.RAMP_UP, 0x000808, 0x001818, 0.050f, 0.090f, 2, 3, 0.05f, 0.1f, 0.0f, 0.0f, 0.75f, 1.0f)
        }),

        SOUL(2, Fade.LAST_FIFTH, new Band[]{
                // ground-hugging sheet
                new Band(Facing.FLAT, true, 0.05f, 0.70f, 0.20f, 0.0f,
                        0x205080, 0xA040B0FF, 0xFFA0F0FF),
                // thin bright lip at the wavefront
                new Band(Facing.CAMERA, true, 0.20f, 0.12f,
                        0.30f, 0.0f, 0x60D0FF, 0xC0C0F8FF, 0x60D0FF),
        }, new Emitter[]{
                new Emitter(ParticleFactory.PIXEL, 8.0f, Ramp.CONSTANT, 0x40C0FF, 0xA0F0FF, 0.040f, 0.080f,
                        4, 12, 0.10f, 0.15f, 0.0f, 0.020f, 0.020f, 0.05f)
        }),

        /**
         * Same layout as {@link #SOUL}, in green.
         */
        NECRO(2, Fade.LAST_FIFTH, new Band[]{
                new Band(Facing.FLAT, true, 0.05f, 0.70f, 0.20f, 0.0f,
                        0x1B3600, 0xA036DC0B, 0xFF9DF431),
                new Band(Facing.CAMERA, true, 0.20f, 0.12f,
                        0.30f, 0.0f, 0x36DC0B, 0xC0C3FF80, 0x36DC0B)
        }, new Emitter[]{
                new Emitter(ParticleFactory.PIXEL, 8.0f, Ramp.CONSTANT, 0x36DC0B, 0x9DF431, 0.040f, 0.080f, 4, 12, 0.10f, 0.15f, 0.0f, 0.020f, 0.02f, 0.05f)
        }),

        /** Built from the ripple's own colour. */
        CUSTOM(2, Fade.LAST_FIFTH, new Band[0], new Emitter[0]) {
            @Override
            public Band[] bands(Ripple ripple) {
                // The mask drops any alpha from the stored colour, so each band sets its own.
                int c = ripple.getColor() & 0xFFFFFF;
                return new Band[]{
                        new Band(Facing.CAMERA, true, 0.20f, 0.70f, 1.00f, 0.0f,
                                c, 0x50000000 | c, c),
                        Ripple.Band.electric(Facing.CAMERA, 0.20f, 0.35f, 1.50f,
                                0xFF000000 | lighten(c, 0.35f))
                };
            }

            @Override
            public Emitter[] emitters(Ripple ripple) {
                int c = ripple.getColor() & 0xFFFFFF;
                return new Emitter[]{
                        new Emitter(ParticleFactory.PIXEL, 6.0f, Ramp.CONSTANT,
                                c, lighten(c, 0.50f), 0.050f, 0.090f, 4, 10,
                                0.10f, 0.20f, 0.0f, 0.040f, 0.00f, 0.03f)
                };
            }
        };

        public final int flickerTicks;
        public final Fade fade;
        private final Band[] bands;
        private final Emitter[] emitters;

        RippleStyle(int flickerTicks, Fade fade, Band[] bands, Emitter[] emitters) {
            this.flickerTicks = flickerTicks;
            this.fade = fade;
            this.bands = bands;
            this.emitters = emitters;
        }

        /** The layers drawn for this ripple. */
        public Band[] bands(Ripple ripple) {
            return this.bands;
        }

        /** The particle streams spawned for this ripple. */
        public Emitter[] emitters(Ripple ripple) {
            return this.emitters;
        }

        /**
         * Blends an RGB colour towards white by {@code t}. Any alpha is dropped.
         */
        private static int lighten(int rgb, float t) {
            int r = rgb >> 16 & 0xFF;
            int g = rgb >> 8 & 0xFF;
            int b = rgb & 0xFF;
            // Example: 0x204080 lightened by 0.5 gives r 32 to 143, g 64 to 159, b 128 to 191,
            // that is 0x8F9FBF. The casts truncate toward zero.
            r = (int) Mth.lerp(t, r, 255);
            g = (int) Mth.lerp(t, g, 255);
            b = (int) Mth.lerp(t, b, 255);
            return r << 16 | g << 8 | b;
        }
    }

    /**
     * Which {@link DamageType}s a ripple deals, with and without an owner.
     */
    public enum RippleDamage implements IExtensibleEnum {
        NORMAL(DamageTypes.INDIRECT_MAGIC, DamageTypes.MAGIC),
        SOUL(ModDamageSource.INDIRECT_SOUL, ModDamageSource.SOUL),
        FIRE(ModDamageSource.FIRE_BREATH, DamageTypes.IN_FIRE),
        LIGHTNING(ModDamageSource.INDIRECT_SHOCK, ModDamageSource.SHOCK);

        public final ResourceKey<DamageType> withOwner;
        public final ResourceKey<DamageType> withoutOwner;

        RippleDamage(ResourceKey<DamageType> withOwner, ResourceKey<DamageType> withoutOwner) {
            this.withOwner = withOwner;
            this.withoutOwner = withoutOwner;
        }

        public static ExtensionInfo getExtensionInfo() {
            return ExtensionInfo.nonExtended(RippleDamage.class);
        }

        public DamageSource getWithOwner(Entity source, LivingEntity indirectSource) {
            // getHolderOrThrow throws when the key is not in the level's damage type registry, so
            // every key in these constants must be registered.
            return new DamageSource(source.level().registryAccess()
                    .registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(this.withOwner), source, indirectSource);
        }

        public DamageSource getWithoutOwner(Level level) {
            return new DamageSource(level.registryAccess()
                    .registryOrThrow(Registries.DAMAGE_TYPE)
                    .getHolderOrThrow(this.withoutOwner));
        }
    }

    /**
     * Ready-made shape and damage configurations, so a call site can stay a
     * one-liner. Anything beyond these is plain fluent setup.
     */
    public enum Preset {
        /**
         * The argument order differs from the field order: after angle come jumpable,
         * maxHeightDiff, fireSeconds, then damage and damage type.
         */
        SCULK(RippleStyle.SCULK, 0.0f, 10.0f, 2.5f, 360.0f, true, 1.0f, 0, 3.0f, RippleDamage.SOUL),
        HOPPER(RippleStyle.SCULK, 0.0f, 5.01f, 5.0f, 360.0f, true, 1.0f, 0, 2.0f, RippleDamage.SOUL),
        LIGHTNING(RippleStyle.LIGHTNING, 0.0f, 14.0f, 4.0f, 360.0f, true, 1.0f, 0, 3.0f, RippleDamage.LIGHTNING),
        REDSTONE(RippleStyle.REDSTONE, 0.0f, 10.0f, 4.0f, 360, true, 1.0f, 4, 3.0f, RippleDamage.FIRE),
        SOUL_STOMP(RippleStyle.SOUL, 0.0f, 8.0f, 8.0f, 90.0f, false, 2.5f, 0, 1.0f, RippleDamage.SOUL),
        SOUL_RIPPLE(RippleStyle.SOUL, 0.0f, 8.0f, 4.0f, 90.0f, true, 1.0f, 0, 1.0f, RippleDamage.SOUL),
        NECRO_RIPPLE(RippleStyle.NECRO, 0.0f, 8.0f, 4.0f, 90.0f, true, 1.0f, 0, 1.0f, RippleDamage.SOUL);

        public final RippleStyle rippleStyle;
        public final float minRadius;
        public final float maxRadius;
        public final float speed;
        public final float angle;
        public final float maxHeightDiff;
        public final float damage;
        public final boolean jumpable;
        public final int fireSeconds;
        public final RippleDamage rippleDamage;

        Preset(RippleStyle style, float minRadius, float maxRadius, float speed, float angle,
               boolean jumpable, float maxHeightDiff, int fireSeconds, float damage,
               RippleDamage rippleDamageSource) {
            this.rippleStyle = style;
            this.minRadius = minRadius;
            this.maxRadius = maxRadius;
            this.speed = speed;
            this.angle = angle;
            this.jumpable = jumpable;
            this.maxHeightDiff = maxHeightDiff;
            this.fireSeconds = fireSeconds;
            this.damage = damage;
            this.rippleDamage = rippleDamageSource;
        }
    }

    /**
     * Applies a preset's style, shape and damage, and resets margin, affectOnce
     * and friendlyFire to their defaults.
     */
    public Ripple applyPreset(Ripple.Preset preset) {
        // Writes fields directly, bypassing the setters' clamps. Repetition, colour, sound and
        // effects are left as they were, and the single syncConfig at the end sends the result.
        this.rippleStyle = preset.rippleStyle;
        this.minRadius = preset.minRadius;
        this.maxRadius = preset.maxRadius;
        this.speed = preset.speed;
        this.angle = preset.angle;
        this.jumpable = preset.jumpable;
        this.maxHeightDiff = preset.maxHeightDiff;
        this.fireSeconds = preset.fireSeconds;
        this.margin = 0.1f;
        this.affectOnce = true;
        this.friendlyFire = false;
        this.damage = preset.damage;
        this.rippleDamage = preset.rippleDamage;
        this.syncConfig();
        return this;
    }
}
