/*
 * Decides whether an owned entity's owner may have allies set up. A player owner is checked
 * through its soul energy capability and counts when either ally list is non-empty.
 */
package com.Welnerio.Goety.common.entities.util;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.common.capabilities.soulenergy.ISoulEnergy;
import com.Cydatia.Goety.common.world.data.GrimoireData;
import com.Cydatia.Goety.utils.SEHelper;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public final class GoodwillGuard {
    private GoodwillGuard() {
    }

    public static boolean mayHaveAllies(IOwned owned, @Nullable LivingEntity owner, Level level) {
        if (owner instanceof Player player) {
            ISoulEnergy soulEnergy = SEHelper.getCapability(player);
            return !soulEnergy.allyList().isEmpty() || !soulEnergy.allyTypeList().isEmpty();
        }
        UUID ownerId = owned.getOwnerId();
        // Non-player owners are read from saved grimoire data by owner id, which exists only on
        // the server, so a client level or a missing id gives false.
        if (ownerId == null || !(level instanceof ServerLevel serverLevel)) {
            return false;
        }
        GrimoireData data = GrimoireData.get(serverLevel);
        CompoundTag lists = data != null ? data.grimoireLists.get(ownerId) : null;
        // Only the presence of a list key counts here, so an empty stored list still returns true.
        return lists != null && (lists.contains("allyList") || lists.contains("allyTypeList"));
    }
}
