/*
 * Spawns a sculk ripple at a player and checks that its wave grows, that it hurts a stranger by
 * one hit and neither the owner nor the owner's servant, and that its settings reach a client copy
 * and survive a save and load. The owner-attack config is switched off around the ticking and
 * restored in finally.
 */
package com.Cydatia.Goety.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.entities.projectiles.Ripple;
import com.Cydatia.Goety.config.MobsConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class RippleTest {
    @Test
    void aRippleExpandsHurtsStrangersSparesAlliesAndSyncsItsSettings() {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, 390, 390, 410, 410, 64);
        ServerPlayer owner = TestGame.player(400, 64, 400);
        // Stranger and ally stand five blocks east and west of the centre.
        LivingEntity stranger = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 405, 64, 400);
        Summoned ally = TestGame.spawn(ModEntityType.GRAVE_MONSTROSITY.get(), level, 395, 64, 400);
        ally.setTrueOwner(owner);
        Ripple ripple = new Ripple(level, owner, 400, 64, 400, Ripple.Preset.SCULK);
        level.addFreshEntity(ripple);

        // With the owner's hits let through to servants, the ripple's own rule must spare the ally.
        MobsConfig.OwnerAttackCancel.set(false);
        float early;
        float later;
        try {
            TestGame.tick(20);
            // The radius is sampled after 20 ticks and again after 30 more; both are read inside
            // the try so the config is still off.
            early = ripple.getWaveRadius(ripple.getWaveProgress(0, ripple.getAge(0)));
            TestGame.tick(30);
            later = ripple.getWaveRadius(ripple.getWaveProgress(0, ripple.getAge(0)));
        } finally {
            MobsConfig.OwnerAttackCancel.set(true);
        }
        assertTrue(early > 0 && later > early, early + " then " + later);
        // Health lower by exactly one SCULK hit, within 1.0E-4, means the stranger took a single
        // hit over the 50 ticks.
        assertEquals(stranger.getMaxHealth() - Ripple.Preset.SCULK.damage, stranger.getHealth(), 1.0E-4F);
        assertEquals(ally.getMaxHealth(), ally.getHealth(), "an ally of the owner is spared");
        assertEquals(owner.getMaxHealth(), owner.getHealth(), "the owner is never hit");

        // A client copy takes the settings from the synced data.
        Ripple seen = new Ripple(ModEntityType.RIPPLE.get(), TestGame.client());
        // Only values that differ from the defaults are copied, and they alone must carry the
        // style and end radius.
        seen.getEntityData().assignValues(ripple.getEntityData().getNonDefaultValues());
        assertEquals(Ripple.RippleStyle.SCULK, seen.getStyle());
        assertEquals(Ripple.Preset.SCULK.maxRadius, seen.getEndRadius());

        Ripple reloaded = new Ripple(ModEntityType.RIPPLE.get(), level);
        reloaded.load(ripple.saveWithoutId(new CompoundTag()));
        assertEquals(Ripple.RippleDamage.SOUL, reloaded.getDamageType(), "a reloaded ripple deals its own damage type");
    }
}
