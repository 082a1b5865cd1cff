package io.github.zallenex.hexlove.networking

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.compat.CarriedEntityAccess
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondTargetS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondsS2C

import java.util.Optional
import java.util.UUID

import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222

object BondSync {
    fun sync(player: class_3222) {
        val love = BondStore.love(player)
        val jealousy = BondStore.jealousy(player)
        val heartbreak = BondStore.heartbreak(player)
        val siren = BondStore.siren(player)
        val server = player.method_37908().method_8503()
        // With no server, the player is reported as not married.
        val married = server?.let { MarriageManager.isActive(it, player.method_5667()) } ?: false
        // A missing bond sends null targets, 0 expiry times and false flags.
        MsgSyncBondsS2C(
            loveTarget = love?.target,
            loveExpiresAt = love?.expiresAt ?: 0L,
            lovePermanent = love?.permanent ?: false,
            jealousyTarget = jealousy?.target,
            jealousyExpiresAt = jealousy?.expiresAt ?: 0L,
            heartbreakExpiresAt = heartbreak?.expiresAt,
            married = married,
            sirenCaller = siren?.caller,
        ).sendToPlayer(player)
        // No jealousy distance is passed here, so the follow-up position message carries -1.
        syncTarget(player)
    }

    /** Push the current HUD data: love-target position, jealousy distance and
     *  siren-caller position. Pass [jealousyDistance] when the caller already
     *  knows it; otherwise the -1 sentinel is sent. */
    fun syncTarget(player: class_3222, jealousyDistance: Double? = null) {
        val love = BondStore.love(player)
        val targetPos = positionOf(player, love?.target)
        // -1 is sent when the distance is unknown.
        val jd = jealousyDistance ?: -1.0
        val siren = BondStore.siren(player)
        MsgSyncBondTargetS2C(targetPos, jd, positionOf(player, siren?.caller)).sendToPlayer(player)
    }

    /** The target's live world position, if the target is an entity in the
     *  player's world or is carried by the player. */
    private fun positionOf(
        player: class_3222,
        target: UUID?,
    ): Optional<class_243> {
        if (target == null) return Optional.empty()
        // Outside a server world there is no lookup, so only the carried check can produce a
        // position.
        val world = player.method_37908() as? class_3218
        val entity = world?.method_14190(target)
        if (entity != null) {
            return Optional.of(entity.method_19538())
        }
        // Target is carried by the player, so the player's position stands in for it.
        if (CarriedEntityAccess.isCarriedBy(player, target)) {
            return Optional.of(player.method_19538())
        }
        // Empty when the target is neither in this world nor carried, for example when it is in
        // another dimension.
        return Optional.empty()
    }
}
