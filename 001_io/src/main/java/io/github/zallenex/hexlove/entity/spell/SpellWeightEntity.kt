/*
 * Keeps a marker entity parked on top of a victim and mirrors the stack count, victim height and
 * lifetime into three synched data keys for clients to read. attach binds the victim and places
 * the marker, while refresh only resets the countdown and the stacks. On the server, each update
 * removes the marker once the countdown runs out or the victim is gone, and otherwise snaps it
 * back onto the victim.
 */
package io.github.zallenex.hexlove.entity.spell

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945

/**
 * Marker entity that follows an affected entity and carries the current weight stacks,
 * the victim's height and the lifetime via synched data.
 */
class SpellWeightEntity(
    type: class_1299<out SpellWeightEntity>,
    level: class_1937,
) : class_1297(type, level) {

    /**
     * Id of the victim, looked up in the current level on every server update; it stays -1 until
     * attach runs.
     */
    private var victimId: Int = -1
    /**
     * Server-side countdown; the synched LIFE_TICKS keeps the starting value and is never
     * decremented.
     */
    private var remaining: Int = 0

    init {
        // passes through blocks
        field_5960 = true
    }

    /**
     * Stacks are clamped to 1..5 before they are stored, so attach(v, 100, 9) stores 5 and
     * attach(v, 100, 0) stores 1.
     */
    fun attach(victim: class_1309, ticks: Int, stacks: Int) {
        victimId = victim.method_5628()
        remaining = ticks
        field_6011.method_12778(STACKS, stacks.coerceIn(1, 5).toByte())
        field_6011.method_12778(LIFE_TICKS, ticks)
        snapTo(victim)
    }

    /**
     * Unlike attach, this keeps the current victim and does not move the marker.
     */
    fun refresh(ticks: Int, stacks: Int) {
        remaining = ticks
        field_6011.method_12778(STACKS, stacks.coerceIn(1, 5).toByte())
        field_6011.method_12778(LIFE_TICKS, ticks)
    }

    /**
     * Clamps again on read, so any out-of-range byte still yields a value from 1 to 5.
     */
    fun getStacks(): Int = field_6011.method_12789(STACKS).toInt().coerceIn(1, 5)

    fun getVictimHeight(): Float = field_6011.method_12789(VICTIM_HEIGHT)

    fun getLifeTicks(): Int = field_6011.method_12789(LIFE_TICKS).toInt()

    /**
     * Registers the defaults that the getters see before any set call: 1 stack, a height of 1.8
     * and 160 ticks.
     */
    override fun method_5693() {
        field_6011.method_12784(STACKS, 1.toByte())
        field_6011.method_12784(VICTIM_HEIGHT, 1.8f)
        field_6011.method_12784(LIFE_TICKS, 160)
    }

    override fun method_5773() {
        super.method_5773()
        // Only the server counts down and re-snaps; on the client this returns right after the
        // base update.
        if (method_37908().field_9236) return
        // The decrement happens before the check, so attach with ticks = 1 removes the marker on
        // the first server update.
        remaining--
        if (remaining <= 0) {
            method_31472()
            return
        }
        // A missing id, an entity that is not a class_1309, or a victim that fails the alive check
        // all end the marker.
        val victim = method_37908().method_8469(victimId) as? class_1309
        if (victim == null || !victim.method_5805()) {
            method_31472()
            return
        }
        snapTo(victim)
    }

    /**
     * For a victim at y 64.0 with height 1.8, the marker is placed at y 65.8, keeping the victim's
     * x and z.
     */
    private fun snapTo(victim: class_1309) {
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        method_5814(victim.method_23317(), victim.method_23318() + victim.method_17682(), victim.method_23321())
    }

    override fun method_5749(tag: class_2487) {}

    override fun method_5652(tag: class_2487) {}

    override fun method_31746(): Boolean = false

    companion object {
        val STACKS: class_2940<Byte> =
            class_2945.method_12791(SpellWeightEntity::class.java, class_2943.field_13319)
        val VICTIM_HEIGHT: class_2940<Float> =
            class_2945.method_12791(SpellWeightEntity::class.java, class_2943.field_13320)
        val LIFE_TICKS: class_2940<Int> =
            class_2945.method_12791(SpellWeightEntity::class.java, class_2943.field_13327)
    }
}
