/*
 * Registers the mod's entity types under the "goety" namespace and supplies the attributes for the
 * living ones. Each type is declared as a builder now but built only when the registry fires,
 * through the private register helper. Two plain entities (the ripple and the brew gas) take no
 * attributes, while every mob type gets an entry in attributes. That method calls get() on the
 * holders, so it may only run once registration is done, as in the attribute creation event.
 */
package com.Cydatia.Goety.common.entities;

import com.Cydatia.Goety.common.entities.ally.golem.RedstoneMonstrosity;
import com.Cydatia.Goety.common.entities.ally.undead.GraveMonstrosity;
import com.Cydatia.Goety.common.entities.ally.undead.skeleton.RogueguardServant;
import com.Cydatia.Goety.common.entities.boss.Apostle;
import com.Cydatia.Goety.common.entities.boss.EnderKeeper;
import com.Cydatia.Goety.common.entities.boss.Vizier;
import com.Cydatia.Goety.common.entities.hostile.illagers.HostileRedstoneMonstrosity;
import com.Cydatia.Goety.common.entities.projectiles.Ripple;
import com.Cydatia.Goety.common.entities.util.BrewGas;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's entity types. */
public class ModEntityType {
    /**
     * Must be attached to the mod event bus for any of the holders below to be filled.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, "goety");

    /**
     * Ripple is given the largest update interval, so the server sends it tracking updates at most
     * once in that many ticks, which in practice means clients rely on what they learn when it
     * spawns.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Ripple>> RIPPLE = register("ripple",
            EntityType.Builder.<Ripple>of(Ripple::new, MobCategory.MISC).sized(0.5F, 0.5F).clientTrackingRange(10).updateInterval(Integer.MAX_VALUE));
    /**
     * The brew gas is a wide, low box, two blocks across and one high.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<BrewGas>> BREW_GAS = register("brew_gas",
            EntityType.Builder.<BrewGas>of(BrewGas::new, MobCategory.MISC).sized(2.0F, 1.0F).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<GraveMonstrosity>> GRAVE_MONSTROSITY = register("grave_monstrosity",
            EntityType.Builder.of(GraveMonstrosity::new, MobCategory.MONSTER).sized(2.5F, 4.0F).clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<RogueguardServant>> ROGUEGUARD = register("rogueguard",
            EntityType.Builder.of(RogueguardServant::new, MobCategory.MONSTER).sized(0.6F, 1.99F).clientTrackingRange(8));
    /**
     * The servant and hostile monstrosities share the same size, fire immunity and tracking range.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<RedstoneMonstrosity>> REDSTONE_MONSTROSITY = register("redstone_monstrosity",
            EntityType.Builder.of(RedstoneMonstrosity::new, MobCategory.MONSTER).sized(3.5F, 5.0F).fireImmune().clientTrackingRange(10));
    public static final DeferredHolder<EntityType<?>, EntityType<HostileRedstoneMonstrosity>> HOSTILE_REDSTONE_MONSTROSITY = register("hostile_redstone_monstrosity",
            EntityType.Builder.of(HostileRedstoneMonstrosity::new, MobCategory.MONSTER).sized(3.5F, 5.0F).fireImmune().clientTrackingRange(10));
    /**
     * The bosses are all fire immune and tracked within eight chunks rather than ten.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Apostle>> APOSTLE = register("apostle",
            EntityType.Builder.of(Apostle::new, MobCategory.MONSTER).sized(0.6F, 1.99F).fireImmune().clientTrackingRange(8));
    public static final DeferredHolder<EntityType<?>, EntityType<Vizier>> VIZIER = register("vizier",
            EntityType.Builder.of(Vizier::new, MobCategory.MONSTER).sized(1.95F, 3.0F).fireImmune().clientTrackingRange(8));
    public static final DeferredHolder<EntityType<?>, EntityType<EnderKeeper>> ENDER_KEEPER = register("ender_keeper",
            EntityType.Builder.of(EnderKeeper::new, MobCategory.MONSTER).sized(1.2F, 3.2F).fireImmune().clientTrackingRange(8));

    /**
     * The builder is captured now, but build runs inside the supplier, so it happens when the
     * register fires; the id passed to build is the namespaced name, such as "goety:ripple".
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String name, EntityType.Builder<T> builder) {
        return ENTITY_TYPES.register(name, () -> builder.build("goety:" + name));
    }

    /** Every living type gets its attributes; the bosses and monstrosities are tougher. */
    public static void attributes(EntityAttributeCreationEvent event) {
        // Servants start from Mob.createMobAttributes and set both health and attack damage
        // explicitly.
        event.put(GRAVE_MONSTROSITY.get(), Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 200.0D).add(Attributes.ATTACK_DAMAGE, 20.0D).build());
        event.put(ROGUEGUARD.get(), Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 30.0D).add(Attributes.ATTACK_DAMAGE, 5.0D).build());
        event.put(REDSTONE_MONSTROSITY.get(), Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 240.0D).add(Attributes.ATTACK_DAMAGE, 20.0D).build());
        // The hostile monstrosity starts from the monster base instead, but ends with the same
        // health and attack damage as its servant counterpart.
        event.put(HOSTILE_REDSTONE_MONSTROSITY.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 240.0D).add(Attributes.ATTACK_DAMAGE, 20.0D).build());
        // The bosses set only max health; every other attribute keeps the value the monster base
        // builder gives it.
        event.put(APOSTLE.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 320.0D).build());
        event.put(VIZIER.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 200.0D).build());
        event.put(ENDER_KEEPER.get(), Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 250.0D).build());
    }
}
