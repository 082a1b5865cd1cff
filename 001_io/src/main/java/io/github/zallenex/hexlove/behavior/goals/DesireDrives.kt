/*
 * Lets a mob fight with its own body, by melee, by a projectile chosen from its type or held item,
 * or by picking the nearest player to go after. launchAtWithBody turns a victim's position into a
 * direction vector and hands it to launchAlong, which spawns the matching projectile into the
 * server level and plays its sound.
 */
package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.registry.HexloveTags
import kotlin.math.sqrt

import net.minecraft.class_1268
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1473
import net.minecraft.class_1545
import net.minecraft.class_1571
import net.minecraft.class_1657
import net.minecraft.class_1667
import net.minecraft.class_1674
import net.minecraft.class_1677
import net.minecraft.class_1680
import net.minecraft.class_1802
import net.minecraft.class_3218
import net.minecraft.class_3417
import net.minecraft.class_5134

/**
 * Fallback damage for strikeWithBody when the mob has no attack-damage attribute.
 */
internal const val BARE_BODY_DAMAGE = 2f
private const val TARGET_SCAN_INTERVAL = 10

/** Melee hit with the mob's own body: a normal attack if it has attack damage, otherwise [bareDamage] of mob-attack damage. */
fun class_1308.strikeWithBody(victim: class_1309, bareDamage: Float = BARE_BODY_DAMAGE) {
    // Mobs carrying the NO_MELEE tag neither swing nor deal damage.
    if (method_5864().method_20210(HexloveTags.NO_MELEE)) return
    method_6104(class_1268.field_5808)
    // Mobs with an attack-damage attribute use their normal attack; the rest hurt the victim
    // directly with a mob-attack damage source.
    if (method_5996(class_5134.field_23721) != null) {
        method_6121(victim)
    } else {
        victim.method_5643(method_48923().method_48812(this), bareDamage)
    }
}

/** Whether the body can shoot: snow golems, blazes, ghasts, or anything holding a bow or crossbow. */
fun class_1308.hasRangedBody(): Boolean =
    this is class_1473 || this is class_1545 ||
        this is class_1571 ||
        method_6047().method_31574(class_1802.field_8102) ||
        method_6047().method_31574(class_1802.field_8399)

fun class_1308.launchAtWithBody(victim: class_1309): Boolean {
    val aimX = victim.method_23317() - method_23317()
    val aimZ = victim.method_23321() - method_23321()
    val eye = method_23320() - 0.1f
    // Aims from just below the eyes at a point about a third of the way up the victim; e.g. eye
    // 65.6 gives 65.5, and a 1.8-tall victim standing at 64 gives about 64.6, so aimY is about
    // -0.9.
    val aimY = victim.method_23323(0.3333) - eye
    return launchAlong(aimX, aimY, aimZ)
}

/** Fire the body's own ranged attack along a fixed world-space direction. Returns `false` if it has none. */
fun class_1308.launchAlong(dx: Double, dy: Double, dz: Double): Boolean {
    // Projectiles can only be spawned on the server level; anywhere else nothing fires and the
    // result is false.
    val level = method_37908() as? class_3218 ?: return false
    val held = method_6047()
    val eye = method_23320() - 0.1f
    // Horizontal distance to the target, used to lift arrows and snowballs into an arc: a flat
    // shot 10 blocks away gets dy raised by 2 (0.2 × 10).
    val lateral = sqrt(dx * dx + dz * dz)
    // Type checks come before held items, so a matching mob type holding a bow still fires its own
    // projectile.
    return when {
        this is class_1571 -> {
            val bomb = class_1674(level, this, dx, dy, dz, 1)
            // The bomb starts a tenth of the unnormalised aim vector ahead, so its offset grows
            // with the target's distance.
            bomb.method_5814(
                method_23317() + dx * 0.1,
                method_23318() + method_17682() * 0.5 + 0.5,
                method_23321() + dz * 0.1,
            )
            level.method_8649(bomb)
            method_5783(class_3417.field_15231, 3f, 1f)
            true
        }
        this is class_1545 -> {
            val blaze = class_1677(level, this, dx, dy, dz)
            blaze.method_5814(method_23317(), method_23318() + method_17682() * 0.5 + 0.5, method_23321())
            level.method_8649(blaze)
            method_5783(
                class_3417.field_14970,
                1f,
                1f + (method_6051().method_43057() - method_6051().method_43057()) * 0.2f,
            )
            true
        }
        this is class_1473 -> {
            val snowball = class_1680(level, this)
            snowball.method_5814(method_23317(), method_23318() + method_5751() - 0.1, method_23321())
            snowball.method_7485(dx, dy + lateral * 0.2, dz, 1.6f, 12f)
            level.method_8649(snowball)
            method_5783(class_3417.field_14745, 1f, 0.4f / (method_6051().method_43057() * 0.4f + 0.8f))
            true
        }
        held.method_31574(class_1802.field_8102) -> {
            val arrow = class_1667(level, this)
            arrow.method_5814(method_23317(), eye, method_23321())
            arrow.method_7485(dx, dy + lateral * 0.2, dz, 1.6f, 6f)
            level.method_8649(arrow)
            method_5783(class_3417.field_14633, 1f, 1f / (method_6051().method_43057() * 0.4f + 0.8f))
            method_6104(class_1268.field_5808)
            true
        }
        held.method_31574(class_1802.field_8399) -> {
            val arrow = class_1667(level, this)
            arrow.method_5814(method_23317(), eye, method_23321())
            // The crossbow branch lifts half as much as the bow, shoots faster (2 against 1.6) and
            // spreads less (4 against 6).
            arrow.method_7485(dx, dy + lateral * 0.1, dz, 2f, 4f)
            level.method_8649(arrow)
            method_5783(class_3417.field_15187, 1f, 1f / (method_6051().method_43057() * 0.4f + 0.8f))
            method_6104(class_1268.field_5808)
            true
        }
        else -> false
    }
}

/**
 * Only the single nearest player is checked, so a spectator or invulnerable nearest player yields
 * null rather than the next player.
 */
fun class_1308.nearestSelectablePlayer(radius: Double): class_1657? =
    method_37908()
        .method_18460(this, radius)
        ?.takeIf { player -> !player.method_7325() && !player.method_31549().field_7480 }
