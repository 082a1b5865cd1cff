/*
 * Checks per-hit damage caps on boss mobs: a plain hit above the cap is cut to it, hits under the
 * cap and damage that bypasses invulnerability pass whole, and a non-boss or a cap of 0 leaves
 * damage alone.
 */
package com.Welnerio.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.entities.ModEntityType;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class BossDamageCapsTest {
    private static float hit(LivingEntity entity, net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Clearing invulnerableTime first keeps the previous hit's immunity from absorbing this
        // one; the return is the health actually lost.
        entity.invulnerableTime = 0;
        float before = entity.getHealth();
        entity.hurt(source, amount);
        return before - entity.getHealth();
    }

    @Test
    void bossHitsAreCappedButNotDamageThatBypassesInvulnerability() {
        ServerLevel level = TestGame.level();
        LivingEntity apostle = TestGame.spawn(ModEntityType.APOSTLE.get(), level, 0, 64, 0);
        LivingEntity grave = TestGame.spawn(ModEntityType.GRAVE_MONSTROSITY.get(), level, 4, 64, 0);
        LivingEntity rogueguard = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 8, 64, 0);
        // Apostle: 35 is cut to 20, 12 passes, and a 50-point GENERIC_KILL passes uncapped.
        assertEquals(20.0F, hit(apostle, level.damageSources().generic(), 35.0F), 1.0E-4F);
        assertEquals(12.0F, hit(apostle, level.damageSources().generic(), 12.0F), 1.0E-4F);
        assertEquals(50.0F, hit(apostle, level.damageSources().source(DamageTypes.GENERIC_KILL), 50.0F), 1.0E-4F);
        // The grave monstrosity's cap is 30: 45 in, 30 lost.
        assertEquals(30.0F, hit(grave, level.damageSources().generic(), 45.0F), 1.0E-4F);
        assertEquals(25.0F, hit(rogueguard, level.damageSources().generic(), 25.0F), 1.0E-4F, "not a boss: uncapped");
    }

    @Test
    void aCapOfZeroIsOff() {
        // TestGame's goety-attributes.toml sets the Vizier's cap to 0.
        ServerLevel level = TestGame.level();
        LivingEntity vizier = TestGame.spawn(ModEntityType.VIZIER.get(), level, 0, 64, 8);
        assertEquals(35.0F, hit(vizier, level.damageSources().generic(), 35.0F), 1.0E-4F);
    }
}
