// Stand-in for Minecraft's Entity: position, rotation, motion, bounding box, synced data, NBT, NeoForge data attachments; ticks plainly;
// moving, it lets the blocks its box is inside act on it.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class Entity extends AttachmentHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    /** Public here: the 1.20.1 parts read it as a field. */
    public Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final CompoundTag persistentData = new CompoundTag();
    public double xo, yo, zo;
    public double xOld, yOld, zOld;
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
    private EntityDimensions dimensions;
    public int tickCount;
    public boolean noPhysics;
    private boolean onGround;
    private boolean noGravity;
    private boolean silent;
    private boolean invisible;
    private int remainingFireTicks;
    private RemovalReason removalReason;
    private boolean addedToLevel;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}


    public void tick() { baseTick(); }

    public void baseTick() {
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
        // Fire only counts down here; Minecraft's baseTick also deals on-fire damage and lets
        // water put it out.
        if (remainingFireTicks > 0) remainingFireTicks--;
        tickCount++;
    }

    /** Moves, landing on top of the collision shape of the block that the feet would sink into. */
    public void move(Vec3 motion) {
        double y = getY() + motion.y;
        BlockPos feet = BlockPos.containing(getX() + motion.x, y, getZ() + motion.z);
        double top = feet.getY() + level.getBlockState(feet).getCollisionShape(level, feet).max(net.minecraft.core.Direction.Axis.Y);
        // Unlike Minecraft, there is no horizontal collision and only the block holding the new
        // feet is tested, so a fall of more than a block per move can pass through solid ground.
        boolean landed = motion.y < 0 && !noPhysics && y < top;
        if (landed) {
            y = top;
            setDeltaMovement(new Vec3(getDeltaMovement().x, 0, getDeltaMovement().z));
        }
        // A move with zero vertical motion keeps the old onGround; Minecraft clears it whenever a
        // move makes no downward collision.
        if (motion.y != 0) onGround = landed;
        setPos(getX() + motion.x, y, getZ() + motion.z);
        checkInsideBlocks();
    }

    /** Each block whose space the box reaches into (a face merely touched doesn't count) acts on this entity. */
    protected void checkInsideBlocks() {
        AABB box = getBoundingBox().deflate(1.0E-7);
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    level.getBlockState(pos).entityInside(level, pos, this);
                }
            }
        }
    }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public EntityType<?> getType() { return type; }
    public SynchedEntityData getEntityData() { return entityData; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public CompoundTag getPersistentData() { return persistentData; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public double getX(double scale) { return getX() + getBbWidth() * scale; }
    public double getY(double scale) { return getY() + getBbHeight() * scale; }
    public double getZ(double scale) { return getZ() + getBbWidth() * scale; }
    public double getRandomX(double scale) { return getX((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getRandomY() { return getY(random.nextDouble()); }
    public double getRandomZ(double scale) { return getZ((2.0 * random.nextDouble() - 1.0) * scale); }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public float getEyeHeight() { return dimensions.eyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }
    /**
     * Ignores the partial tick; Minecraft interpolates from the old position.
     */
    public Vec3 getEyePosition(float pt) { return getEyePosition(); }
    public BlockPos blockPosition() { return blockPosition; }
    public int getBlockX() { return blockPosition.getX(); }
    public int getBlockZ() { return blockPosition.getZ(); }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.containing(x, y, z);
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
    public void moveTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }
    public void moveTo(Vec3 pos) { moveTo(pos.x, pos.y, pos.z); }

    public double lerpTargetX() { return getX(); }
    public double lerpTargetY() { return getY(); }
    public double lerpTargetZ() { return getZ(); }
    public float lerpTargetYRot() { return getYRot(); }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public float getYHeadRot() { return 0; }
    public void setYHeadRot(float rot) {}
    /**
     * The partial tick is ignored here too; Minecraft interpolates between the old and current
     * rotation.
     */
    public Vec3 getViewVector(float pt) { return calculateViewVector(getXRot(), getYRot()); }
    public Vec3 getLookAngle() { return getViewVector(1.0F); }
    protected final Vec3 calculateViewVector(float xRot, float yRot) {
        float x = xRot * Mth.DEG_TO_RAD, y = -yRot * Mth.DEG_TO_RAD;
        float cy = Mth.cos(y), sy = Mth.sin(y), cx = Mth.cos(x), sx = Mth.sin(x);
        return new Vec3(sy * cx, -sx, cy * cx);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    public AABB getBoundingBoxForCulling() { return getBoundingBox(); }
    public EntityDimensions getDimensions(Pose pose) { return dimensions; }
    public float getBbWidth() { return dimensions.width(); }
    public float getBbHeight() { return dimensions.height(); }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
    public float distanceTo(Entity e) { return (float) Math.sqrt(distanceToSqr(e)); }
    public boolean shouldRenderAtSqrDistance(double d) {
        // Uses the X width only; Minecraft uses the box's average edge length, scaled by the view
        // scale.
        double size = getBoundingBox().getXsize() * 64.0;
        return d < size * size;
    }

    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean v) { noGravity = v; }
    public void setSilent(boolean v) { silent = v; }
    public boolean isInvisible() { return invisible; }
    public boolean isSpectator() { return false; }
    public boolean isPickable() { return false; }
    public boolean isPushable() { return false; }
    public boolean isPushedByFluid() { return true; }
    public boolean isAttackable() { return true; }
    public boolean fireImmune() { return type.fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void igniteForTicks(int ticks) { if (!fireImmune() && remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public boolean isAlliedTo(Entity other) { return false; }

    public boolean hurt(DamageSource source, float amount) { return false; }
    public DamageSources damageSources() { return level.damageSources(); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }
    public void playSound(SoundEvent sound) { playSound(sound, 1.0F, 1.0F); }
    public net.minecraft.sounds.SoundSource getSoundSource() { return net.minecraft.sounds.SoundSource.NEUTRAL; }

    public Component getName() { return getType().getDescription(); }
    /**
     * No team formatting or hover text, unlike Minecraft.
     */
    public Component getDisplayName() { return getName(); }

    public boolean isAlive() { return !isRemoved(); }
    public boolean isRemoved() { return removalReason != null; }
    public void remove(RemovalReason reason) { setRemoved(reason); }
    public final void setRemoved(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (level != null) level.removeEntity(this);
    }
    public void discard() { remove(RemovalReason.DISCARDED); }
    /** NeoForge: whether the level holds this entity. */
    public boolean isAddedToLevel() { return addedToLevel; }
    public void onAddedToLevel() { addedToLevel = true; }
    public void onRemovedFromLevel() { addedToLevel = false; }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position and rotation go under X, Y, Z, YRot and XRot, and Fire as an int, where
        // Minecraft writes Pos and Rotation lists and a short Fire; Motion, OnGround and other
        // state aren't saved.
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.putUUID("UUID", uuid);
        tag.putInt("Fire", remainingFireTicks);
        if (!persistentData.isEmpty()) tag.put("NeoForgeData", persistentData.copy());
        CompoundTag attachments = serializeAttachments();
        if (attachments != null) tag.put("neoforge:attachments", attachments);
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Missing keys read as zero, so a tag written by Minecraft, with its Pos list, puts the
        // entity at the origin.
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.getFloat("YRot");
        xRot = tag.getFloat("XRot");
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        remainingFireTicks = tag.getInt("Fire");
        if (tag.contains("NeoForgeData")) persistentData.merge(tag.getCompound("NeoForgeData"));
        if (tag.contains("neoforge:attachments")) deserializeAttachments(tag.getCompound("neoforge:attachments"));
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "[" + id + " at " + position + "]"; }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
