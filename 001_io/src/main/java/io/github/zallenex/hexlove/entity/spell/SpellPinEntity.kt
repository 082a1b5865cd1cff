/*
 * Pins a marker entity to a living victim's position for a set number of ticks, starting from
 * attach. Each server tick counts lifeTicks down, looks the victim up by id, moves onto its feet
 * position and copies its height and width into tracked data. The pin removes itself when time
 * runs out or when the victim is gone or dead. Clients read the synced total and size, and work
 * out the time left from the entity's own age.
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

class SpellPinEntity(
    type: class_1299<out SpellPinEntity>,
    level: class_1937,
) : class_1297(type, level) {
    private var victimId: Int = -1
    /**
     * Server-side countdown; TOTAL_TICKS holds the starting value for clients.
     */
    private var lifeTicks: Int = 0

    init {
        field_5960 = true
    }

    fun attach(victim: class_1309, ticks: Int) {
        victimId = victim.method_5628()
        lifeTicks = ticks
        field_6011.method_12778(TOTAL_TICKS, ticks)
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        field_6011.method_12778(VICTIM_WIDTH, victim.method_17681())
        snapTo(victim)
    }

    override fun method_5693() {
        field_6011.method_12784(TOTAL_TICKS, 40)
        field_6011.method_12784(VICTIM_HEIGHT, 1.8f)
        field_6011.method_12784(VICTIM_WIDTH, 0.6f)
    }

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) return

        // The countdown drops before it is checked, so attach(victim, 40) removes the pin on its
        // 40th server tick.
        lifeTicks--
        if (lifeTicks <= 0) {
            method_31472()
            return
        }

        val victim = method_37908().method_8469(victimId) as? class_1309
        if (victim == null || !victim.method_5805()) {
            method_31472()
            return
        }

        snapTo(victim)
    }

    private fun snapTo(victim: class_1309) {
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        field_6011.method_12778(VICTIM_WIDTH, victim.method_17681())
        method_5814(victim.method_23317(), victim.method_23318(), victim.method_23321())
    }

    /**
     * Time left is the synced total minus the entity's age counter, kept at 0 or more: a total of
     * 40 gives 25 at age 15 and 0 at age 50.
     */
    fun getRemainingTicks(): Int = (totalTicks - this.field_6012).coerceAtLeast(0)
    val totalTicks: Int get() = field_6011.method_12789(TOTAL_TICKS)
    val victimHeight: Float get() = field_6011.method_12789(VICTIM_HEIGHT)
    val victimWidth: Float get() = field_6011.method_12789(VICTIM_WIDTH)

    /**
     * Nothing is saved, so a reloaded pin starts with lifeTicks 0 and is removed on its first
     * server tick.
     */
    override fun method_5749(tag: class_2487) {}
    override fun method_5652(tag: class_2487) {}
    override fun method_31746(): Boolean = false

    companion object {
        val TOTAL_TICKS: class_2940<Int> =
            class_2945.method_12791(SpellPinEntity::class.java, class_2943.field_13327)
        val VICTIM_HEIGHT: class_2940<Float> =
            class_2945.method_12791(SpellPinEntity::class.java, class_2943.field_13320)
        val VICTIM_WIDTH: class_2940<Float> =
            class_2945.method_12791(SpellPinEntity::class.java, class_2943.field_13320)
    }
}
