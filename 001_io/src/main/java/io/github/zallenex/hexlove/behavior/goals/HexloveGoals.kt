package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.mixin.MixinSlimeMoveControl

import kotlin.math.PI

import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_2338
import net.minecraft.class_3532

/** True when the controller drives steering itself, so goals must route via [pursue] rather than the nav. */
fun class_1308.hopsInsteadOfWalking(): Boolean = method_5962() is MixinSlimeMoveControl

/**
 * Steers a hop-based mob at [target] by writing movement intent straight into its [MixinSlimeMoveControl].
 * Returns false when the controller is not a slime-style hopper, so the caller can fall back to pathfinding.
 */
fun class_1308.steerHops(target: class_1297, speed: Double): Boolean {
    val control = method_5962() as? MixinSlimeMoveControl ?: return false
    val dx = target.method_23317() - method_23317()
    val dz = target.method_23321() - method_23321()
    // Only x and z feed the heading, so height differences never change it. The angle is converted
    // from radians to degrees before the 90-degree offset.
    val yaw = (class_3532.method_15349(dz, dx) * (180.0 / PI)).toFloat() - 90.0f
    control.hexloveSetDirection(yaw, true)
    control.hexloveSetWantedMovement(speed)
    return true
}

/** Moves toward [target] by whatever locomotion this mob has: hop controller first, walking nav otherwise. */
fun class_1308.pursue(target: class_1309, speed: Double) {
    if (steerHops(target, speed)) return
    // When the nav call returns false, the mob moves straight at the target's current position
    // instead.
    if (!method_5942().method_6335(target, speed)) {
        method_5962().method_6239(target.method_23317(), target.method_23318(), target.method_23321(), speed)
    }
}

/**
 * Whether this mob is fighting a live target other than [owner] while still within [leash] blocks of the owner.
 */
internal fun class_1308.busyFightingFor(owner: class_1309, leash: Double): Boolean {
    val victim = method_5968() ?: return false
    // A dead victim or the owner itself never counts as busy. Beyond the leash this returns false,
    // so following can resume.
    if (!victim.method_5805() || victim === owner) return false
    return method_5858(owner) <= leash * leash
}

/**
 * Walks toward the centre of [pos]'s bottom face. False when the path found stops short of it, so
 * the caller can give the block up.
 */
internal fun class_1308.walkToBlock(pos: class_2338, speed: Double): Boolean {
    val nav = method_5942()
    return !nav.method_6337(pos.method_10263() + 0.5, pos.method_10264().toDouble(), pos.method_10260() + 0.5, speed) ||
        nav.method_6345()?.method_21655() != false
}
