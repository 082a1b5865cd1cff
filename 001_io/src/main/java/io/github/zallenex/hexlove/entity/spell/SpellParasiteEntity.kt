/*
 * Keeps a marker entity on top of a living victim's head for a set number of ticks. attach records
 * the victim's id, the lifetime and the victim's size, then places the marker. After that, each
 * server tick counts down, looks the victim up again by id and follows it, and syncs victim size,
 * lifetime and an age counter to clients through tracked data. The marker removes itself when time
 * runs out, when the victim is gone or dead, or when SpellParasite no longer reports the victim as
 * marked.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.cast.SpellParasite
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945

class SpellParasiteEntity(
    type: class_1299<out SpellParasiteEntity>,
    level: class_1937,
) : class_1297(type, level) {

    /**
     * Network id of the victim, looked up again on every server tick; it is -1 until attach is
     * called.
     */
    private var victimId: Int = -1
    /**
     * Server-only countdown; unlike LIFE_TICKS it is not sent to clients, and it is not saved.
     */
    private var remaining: Int = 0

    init {
        field_5960 = true
    }

    fun attach(victim: class_1309, ticks: Int) {
        victimId = victim.method_5628()
        remaining = ticks
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        field_6011.method_12778(VICTIM_WIDTH, victim.method_17681())
        field_6011.method_12778(LIFE_TICKS, ticks)
        field_6011.method_12778(AGE, 0)
        snapTo(victim)
    }

    fun refresh(ticks: Int) {
        // The countdown only grows: with 30 ticks left, refresh(20) keeps 30 while refresh(50)
        // sets 50. The synced LIFE_TICKS takes the given value either way.
        if (ticks > remaining) remaining = ticks
        field_6011.method_12778(LIFE_TICKS, ticks)
    }

    val victimHeight: Float get() = field_6011.method_12789(VICTIM_HEIGHT)
    val victimWidth: Float get() = field_6011.method_12789(VICTIM_WIDTH)
    val lifeTicks: Int get() = field_6011.method_12789(LIFE_TICKS)
    val syncedAge: Int get() = field_6011.method_12789(AGE)

    override fun method_5693() {
        field_6011.method_12784(VICTIM_HEIGHT, 1.8f)
        field_6011.method_12784(VICTIM_WIDTH, 0.6f)
        field_6011.method_12784(LIFE_TICKS, 80)
        field_6011.method_12784(AGE, 0)
    }

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) return

        // The countdown drops before it is checked, so attach(victim, 80) removes the marker on
        // its 80th server tick.
        remaining--
        if (remaining <= 0) {
            method_31472()
            return
        }

        val victim = method_37908().method_8469(victimId) as? class_1309
        if (victim == null || !victim.method_5805()) {
            method_31472()
            return
        }

        if (!SpellParasite.isMarked(victim)) {
            method_31472()
            return
        }

        snapTo(victim)
        // AGE advances only on ticks where the victim is still present, alive and marked.
        field_6011.method_12778(AGE, field_6011.method_12789(AGE) + 1)
    }

    // Sits on top of the victim's head.
    private fun snapTo(victim: class_1309) {
        // Size is copied again on every tick, so a victim that grows or shrinks is followed. The y
        // position is the victim's feet plus its height.
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        field_6011.method_12778(VICTIM_WIDTH, victim.method_17681())
        method_5814(victim.method_23317(), victim.method_23318() + victim.method_17682(), victim.method_23321())
    }

    /**
     * Nothing is saved, so a reloaded instance starts with 0 ticks left and is removed on its
     * first server tick.
     */
    override fun method_5749(tag: class_2487) {}

    override fun method_5652(tag: class_2487) {}

    override fun method_31746(): Boolean = false

    companion object {
        val VICTIM_HEIGHT: class_2940<Float> =
            class_2945.method_12791(SpellParasiteEntity::class.java, class_2943.field_13320)
        val VICTIM_WIDTH: class_2940<Float> =
            class_2945.method_12791(SpellParasiteEntity::class.java, class_2943.field_13320)
        val LIFE_TICKS: class_2940<Int> =
            class_2945.method_12791(SpellParasiteEntity::class.java, class_2943.field_13327)
        val AGE: class_2940<Int> =
            class_2945.method_12791(SpellParasiteEntity::class.java, class_2943.field_13327)
    }
}
