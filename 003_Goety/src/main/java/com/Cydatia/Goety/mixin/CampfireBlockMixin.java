/*
 * Replaces contact damage from a lit soul campfire with a soul burn effect when the config flag is
 * on. The injection runs before the vanilla entityInside body. Only living entities without frost
 * walker are affected; every other case falls through to the unchanged vanilla logic.
 */
package com.Cydatia.Goety.mixin;

import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.utils.MathHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CampfireBlock.class)
public abstract class CampfireBlockMixin {
    @Inject(at = @At("HEAD"), method = "entityInside", cancellable = true)
    private void entityInside(BlockState pState, Level pLevel, BlockPos pPos, Entity pEntity, CallbackInfo ci) {
        if (pState.is(Blocks.SOUL_CAMPFIRE)){
            if (pEntity instanceof LivingEntity entity){
                if (pState.getValue(CampfireBlock.LIT)){
                    // Frost walker wearers are left to the vanilla method.
                    if (!EnchantmentHelper.hasFrostWalker(entity)){
                        if (MainConfig.SoulFireBurn.get()){
                            // One second of effect at amplifier 0, the lowest level.
                            entity.addEffect(new MobEffectInstance(GoetyEffects.SOUL_BURN.get(), MathHelper.secondsToTicks(1), 0));
                            // Skips the vanilla body, so soul burn replaces its damage instead of
                            // adding to it.
                            ci.cancel();
                        }
                    }
                }
            }
        }
    }
}
