// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, damage and death; NeoForge damage events.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.tags.DamageTypeTags;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    public int hurtTime;
    public int deathTime;
    public int invulnerableTime;
    public float yBodyRot, yBodyRotO;
    public float yHeadRot, yHeadRotO;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private DamageSource lastDamageSource;
    protected boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createLivingAttributes() {
        return net.minecraft.world.entity.ai.attributes.AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.ARMOR).add(Attributes.MOVEMENT_SPEED).add(Attributes.KNOCKBACK_RESISTANCE);
    }

    @Override
    public void baseTick() {
        super.baseTick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) hurtTime--;
        if (invulnerableTime > 0) invulnerableTime--;
        if (isDeadOrDying() && !isRemoved() && ++deathTime >= 20) remove(RemovalReason.KILLED);
        tickEffects();
    }

    @Override
    public void tick() {
        super.tick();
        aiStep();
    }

    /**
     * Movement here is only gravity of 0.08 and a 0.91 drag; Minecraft's travel also applies block
     * friction, fluids and jumping.
     */
    public void aiStep() {
        if (!isNoGravity() && !onGround()) setDeltaMovement(getDeltaMovement().add(0, -0.08, 0));
        move(getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(0.91));
    }

    private void tickEffects() {
        activeEffects.values().removeIf(e -> !e.tick(this));
    }

    public double getAttributeValue(Holder<Attribute> attribute) { return attributes.getValue(attribute); }

    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    /**
     * No LivingHealEvent is posted, unlike NeoForge.
     */
    public void heal(float amount) { if (getHealth() > 0) setHealth(getHealth() + amount); }
    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }
    @Override
    public boolean isAlive() { return !isRemoved() && getHealth() > 0.0F; }

    /**
     * Unlike Minecraft, no armor, absorption or knockback is applied, and any hit while
     * invulnerableTime exceeds 10 is rejected instead of dealing only its excess over the last
     * hit.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level.isClientSide || isDeadOrDying()) return false;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return false;
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) return false;
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, incoming.getAmount()));
        float dealt = pre.getNewDamage();
        if (dealt <= 0) return false;
        lastDamageSource = source;
        invulnerableTime = 20;
        hurtTime = 10;
        setHealth(getHealth() - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** Dies once: drops what it holds (NeoForge's drops event may take them) and offers its experience. */
    public void die(DamageSource source) {
        // Unlike NeoForge, no LivingDeathEvent is posted first, so death cannot be canceled.
        if (dead) return;
        dead = true;
        level.broadcastEntityEvent(this, (byte) 3);
        java.util.List<net.minecraft.world.entity.item.ItemEntity> drops = new java.util.ArrayList<>();
        // Only equipment drops here; Minecraft also drops loot-table items.
        for (ItemStack stack : equipment.values()) {
            if (!stack.isEmpty()) drops.add(new net.minecraft.world.entity.item.ItemEntity(level, getX(), getY(), getZ(), stack));
        }
        if (!NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
        Player killer = source.getEntity() instanceof Player p ? p : null;
        // Only the event is posted; unlike Minecraft, no experience orbs spawn.
        NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent(this, killer, getExperienceReward()));
    }

    protected int getExperienceReward() { return 0; }

    public boolean addEffect(MobEffectInstance effect) { return addEffect(effect, null); }
    /**
     * Posts no MobEffectEvent, and a stronger effect replaces the old one outright rather than
     * being kept as a hidden effect underneath.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null || effect.getAmplifier() > old.getAmplifier() || effect.getDuration() > old.getDuration()) {
            activeEffects.put(effect.getEffect(), new MobEffectInstance(effect));
            return true;
        }
        return false;
    }
    public boolean hasEffect(Holder<MobEffect> effect) { return activeEffects.containsKey(effect); }
    public MobEffectInstance getEffect(Holder<MobEffect> effect) { return activeEffects.get(effect); }

    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }

    /**
     * Only compares levels; Minecraft also ray-casts for blocks in between.
     */
    public boolean hasLineOfSight(Entity other) { return other.level() == level; }
    public boolean canAttack(LivingEntity target) { return target.isAttackable(); }
    public boolean canBeSeenByAnyone() { return !isSpectator() && isAlive(); }

    @Override
    public float getYHeadRot() { return yHeadRot; }
    @Override
    public void setYHeadRot(float rot) { yHeadRot = rot; }

    @Override
    public boolean isPickable() { return !isRemoved(); }
    @Override
    public boolean isPushable() { return isAlive(); }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
        ListTag effects = new ListTag();
        for (MobEffectInstance e : activeEffects.values()) effects.add(e.save());
        if (!effects.isEmpty()) tag.put("active_effects", effects);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) health = tag.getFloat("Health");
        for (Tag t : tag.getList("active_effects", Tag.TAG_COMPOUND)) {
            MobEffectInstance e = MobEffectInstance.load((CompoundTag) t);
            if (e != null) activeEffects.put(e.getEffect(), e);
        }
    }
}
