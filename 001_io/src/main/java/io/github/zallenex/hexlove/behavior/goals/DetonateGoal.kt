package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1451
import net.minecraft.class_1657
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3417

/**
 * Closes in on the nearest selectable player and, once within reach, swells with particles and bursts with a
 * sound every 60 ticks. A living cat within six blocks keeps the goal from starting and breaks it off.
 */
class DetonateGoal(private val mob: class_1308) : class_1352(), HexloveGoal {

    private var target: class_1657? = null
    private var swellTicks = 0

    /**
     * Hoppers claim one control flag and walkers claim both. Hoppers are steered through their
     * move control by pursue rather than through the nav.
     */
    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        // The cat check runs before the player lookup, so a living cat within six blocks vetoes
        // the goal even with a player in range.
        if (mob.method_37908().method_18467(class_1451::class.java, mob.method_5829().method_1014(6.0)).any { it.method_5805() }) return false
        val player = mob.nearestSelectablePlayer(12.0) ?: return false
        if (!player.method_5805()) return false
        target = player
        return true
    }

    override fun method_6266(): Boolean {
        val t = target ?: return false
        // The cat veto below is rechecked on every continue, so a cat arriving mid-swell breaks
        // the goal off and stop resets the swell.
        if (!t.method_5805() || t.method_7325() || t.method_31549().field_7480) return false
        val cats = mob.method_37908().method_18467(class_1451::class.java, mob.method_5829().method_1014(6.0))
        return cats.none { it.method_5805() }
    }

    override fun method_6270() {
        target = null
        swellTicks = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val player = target ?: return
        mob.method_5988().method_6226(player, 30.0f, 30.0f)
        // This is a squared distance, so 4.0 means two blocks. Backing out of reach restarts the
        // swell from zero.
        val dist = mob.method_5858(player)
        // Close in until within two blocks, then start swelling.
        if (dist > 4.0) {
            mob.pursue(player, 0.9)
            swellTicks = 0
            return
        }
        mob.method_5942().method_6340()
        // Puffs fire at 6, 12, … 54. Tick 60 gets both a puff and the burst, since 60 % 6 == 0,
        // and then the count restarts.
        swellTicks++
        val l = mob.method_37908() as? class_3218 ?: return

        // Small puffs while swelling, then a larger burst with a sound every 60 ticks.
        if (swellTicks % 6 == 0) {
            l.method_14199(class_2398.field_11251, mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.6, mob.method_23321(), 4, 0.18, 0.18, 0.18, 0.0)
        }
        if (swellTicks >= 60) {
            l.method_14199(class_2398.field_11237, mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.6, mob.method_23321(), 14, 0.4, 0.4, 0.4, 0.02)
            mob.method_5783(class_3417.field_15057, 0.6f, 1.3f)
            swellTicks = 0
        }
    }
}
