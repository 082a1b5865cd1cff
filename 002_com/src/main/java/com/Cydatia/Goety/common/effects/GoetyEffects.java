package com.Cydatia.Goety.common.effects;

import com.Cydatia.Goety.utils.ModDamageSource;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's effects. */
public class GoetyEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(Registries.MOB_EFFECT, "goety");

    /** Soul fire on the body: one point of soul damage each second, more with each level. */
    public static final DeferredHolder<MobEffect, MobEffect> SOUL_BURN = EFFECTS.register("soul_burn", SoulBurn::new);
    /** A summon in a wild rage follows its summoner no more. */
    public static final DeferredHolder<MobEffect, MobEffect> WILD_RAGE = EFFECTS.register("wild_rage",
            () -> new Plain(MobEffectCategory.HARMFUL, 0x8B0000));

    /** An effect that does nothing by itself; others look for it. */
    static class Plain extends MobEffect {
        Plain(MobEffectCategory category, int color) {
            super(category, color);
        }
    }

    static class SoulBurn extends MobEffect {
        SoulBurn() {
            super(MobEffectCategory.HARMFUL, 0x4EC3DB);
        }

        @Override
        public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
            return true;
        }

        @Override
        public boolean applyEffectTick(LivingEntity entity, int amplifier) {
            // Counted on the entity, since a campfire renews the effect every tick it stands in it.
            if (entity.tickCount % 20 == 0) {
                entity.hurt(entity.damageSources().source(ModDamageSource.SOUL), 1.0F + amplifier);
            }
            return true;
        }
    }
}
