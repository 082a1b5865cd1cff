package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.config.HexloveServerConfig

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Keeps the mob near its lover by pursuing them whenever it is farther than the configured follow distance,
 * unless it is busy fighting while still within [leash] blocks of the lover. The lover is resolved by
 * [ownerSupplier].
 */
class FollowLoverGoal(
    private val mob: class_1308,
    private val ownerSupplier: () -> class_1309?,
    private val leash: () -> Double,
    private val config: () -> HexloveServerConfig.Love,
) : class_1352(), HexloveGoal {

    private var owner: class_1309? = null

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        val candidate = ownerSupplier() ?: return false
        val cfg = config()
        val beyondLeash = leash()
        // A fight that has dragged the mob beyond the leash from its lover is dropped.
        forgetStrayedFight(candidate, beyondLeash)
        if (mob.busyFightingFor(candidate, beyondLeash)) return false
        val follow = cfg.followDistance
        // Squared compare: with followDistance 10, the goal starts only beyond 10 blocks.
        if (mob.method_5858(candidate) < follow * follow) return false
        owner = candidate
        return true
    }

    override fun method_6266(): Boolean {
        val current = owner ?: return false
        if (!current.method_5805()) return false
        val cfg = config()
        val beyondLeash = leash()
        // This is repeated on every continue, so a fight that strays mid-follow is dropped rather
        // than merely pausing the follow.
        forgetStrayedFight(current, beyondLeash)
        if (mob.busyFightingFor(current, beyondLeash)) return false
        // Following continues until inside half the start distance. With followDistance 10 it
        // starts past 10 and stops inside 5, so it does not flicker around a single threshold.
        val stop = cfg.followDistance * 0.5
        return mob.method_5858(current) > stop * stop
    }

    /**
     * If the mob is still engaged with some foe other than [owner] and has been dragged beyond [leash] blocks
     * from the owner, it drops that target and its attacker memory.
     */
    private fun forgetStrayedFight(owner: class_1309, leash: Double) {
        val victim = mob.method_5968() ?: return
        if (victim === owner) return
        if (mob.method_5858(owner) <= leash * leash) return
        // Both the target and the attacker memory are cleared, so the mob does not pick the same
        // foe straight back up.
        mob.method_5980(null)
        mob.method_6015(null)
    }

    override fun method_6270() {
        owner = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val current = owner ?: return
        val cfg = config()
        mob.method_5988().method_6226(current, 30.0f, 30.0f)
        val distance = mob.method_5858(current)
        val spring = cfg.sprintDistance
        // sprintDistance is compared squared too; beyond it the mob uses sprintSpeed, otherwise
        // followSpeed.
        val speed = if (distance > spring * spring) cfg.sprintSpeed else cfg.followSpeed
        mob.pursue(current, speed)
    }
}
