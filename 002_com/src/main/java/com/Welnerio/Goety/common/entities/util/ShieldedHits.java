/*
 * Tells whether a hit on a mob comes from a friend. A hit with no attacker or from the mob itself
 * never counts; one from its owner or master owner follows the owner-attack-cancel config;
 * otherwise the ally check decides.
 */
package com.Welnerio.Goety.common.entities.util;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.config.MobsConfig;
import com.Cydatia.Goety.utils.MobUtil;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public final class ShieldedHits {
    private ShieldedHits() {
    }

    public static boolean isFriendly(Mob mob, DamageSource source) {
        Entity attacker = source.getEntity();
        if (attacker == null || attacker == mob) {
            return false;
        }
        if (mob instanceof IOwned owned && (attacker == owned.getTrueOwner() || attacker == owned.getMasterOwner())) {
            return MobsConfig.OwnerAttackCancel.get();
        }
        return MobUtil.areAllies(attacker, mob);
    }
}
