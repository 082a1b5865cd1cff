package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.spell.SpellForm

import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3414

/**
 * Function-pointer indirection for client hooks. Each field starts as a
 * harmless default and is replaced with the real client behaviour once the
 * client side installs it, so code outside the client can call through
 * without depending on client classes.
 */
object ClientBridges {
    /** Open the spell-ring selector for the given item stack. */
    var openSpellRing: (class_1799) -> Unit = {}

    /** Start the looping sound for a spell form on (caster, sound, pitch/volume). */
    var startSpellFormLoop: (class_1297, class_3414, Float) -> Unit = { _, _, _ -> }

    /** Stop a previously started spell-form loop for `caster`. */
    var stopSpellFormLoop: (class_1297) -> Unit = {}

    /** Start the charge-up looping sound for `caster`. */
    var startSpellChargeLoop: (class_1657) -> Unit = {}

    /** Stop the charge-up looping sound for `caster`. */
    var stopSpellChargeLoop: (class_1657) -> Unit = {}

    /** Apply the mid-charge lock for the given player. */
    var spellChargeLock: (class_1657) -> Unit = {}

    /** Resolve the looping sound appropriate to a [SpellForm]. */
    var loopEventFor: (SpellForm) -> class_3414? = { null }

    /** Look up which player is currently charging with `stack`, or null. */
    var chargingHolderOf: (class_1799) -> class_1657? = { null }

    /** Number of merchant stacks held by `player`. */
    var merchantStacksOf: (class_1657) -> Int = { 0 }

    /** Thaw-all handler; returns whether anything was thawed. */
    var trySpellThawAll: (class_1657) -> Boolean = { false }
}
