/*
 * Keeps a marker entity on top of a living victim and counts down its life on the server. attach
 * binds the mark to a victim and starts the countdown; spend and shatter stamp field_6012 into
 * synced values so client renderers can time their effects. When remaining reaches zero, an intact
 * mark shatters, which re-arms remaining with SHATTER_TICKS; when it reaches zero again, the mark
 * is removed. A missing or dead victim removes the mark at once. No state is persisted.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.cast.SpellFx
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218
import net.minecraft.class_3419

/**
 * A mark that follows a living victim. Its charges, lifetime and shatter state are synced
 * for the client; when its time runs out it shatters and is removed shortly after.
 */
class SpellMarkEntity(type: class_1299<out SpellMarkEntity>, level: class_1937) : class_1297(type, level) {

    /** Entity id of the marked target, followed every tick. */
    private var victimId = -1

    /**
     * Counts down the mark's lifetime before a shatter and its linger time after one. A mark that
     * is never attached shatters on its first tick.
     */
    private var remaining = 0

    init {
        field_5960 = true
    }

    /**
     * Must run right after spawning; until then remaining is 0.
     */
    fun attach(victim: class_1309, ticks: Int, charges: Int) {
        victimId = victim.method_5628()
        remaining = ticks
        field_6011.method_12778(CHARGES, charges.toByte())
        field_6011.method_12778(LIFE_TICKS, ticks)
        snapTo(victim)
        (method_37908() as? class_3218)?.method_43128(null, victim.method_23317(),
            victim.method_23318() + victim.method_17682(), victim.method_23321(),
            HexloveSounds.SPELL_HOOK_WOLF_MARK_SET.value, class_3419.field_15248, 0.7f, 1f)
    }

    /** Records a spent charge and plays the homing sound at the victim. */
    fun spend(remaining: Int) {
        // The parameter shadows the remaining field: it is a charge count and leaves the countdown
        // untouched.
        field_6011.method_12778(CHARGES, remaining.toByte())
        field_6011.method_12778(SPENT_AT, field_6012)
        val victim = method_37908().method_8469(victimId) as? class_1309 ?: return
        (method_37908() as? class_3218)?.method_43128(null, victim.method_23317(),
            victim.method_23318() + victim.method_17682(), victim.method_23321(),
            HexloveSounds.SPELL_HOOK_WOLF_MARK_HOME.value, class_3419.field_15248, 0.55f, 1f)
    }

    fun shatter(struck: Boolean) {
        // A second call does nothing, so a shatter in progress is never restarted or replayed.
        if (shatterAt >= 0) return
        field_6011.method_12778(SHATTER_AT, field_6012)
        field_6011.method_12778(SHATTER_STRUCK, struck)
        // Re-arms the countdown: the tick then removes the mark once these 18 ticks are used up,
        // because shatterAt is no longer -1.
        remaining = SHATTER_TICKS

        // The synced state above is still updated when the level is not a server level; only the
        // sound and particles are skipped.
        val level = method_37908() as? class_3218 ?: return
        val at = class_243(method_23317(), method_23318(), method_23321())
        level.method_43128(
            null,
            at.field_1352,
            at.field_1351,
            at.field_1350,
            HexloveSounds.SPELL_HOOK_WOLF_MARK_BREAK.value,
            class_3419.field_15248,
            if (struck) 0.9f else 0.55f,
            if (struck) 1.0f else 1.15f,
        )
        SpellFx.burst(level, at, MARK_CORE, if (struck) 18 else 8, 0.28)
        if (struck) {
            // A struck shatter adds a ring just below the mark.
            SpellFx.ring(
                level,
                at.method_1023(0.0, 0.2, 0.0),
                class_243(0.0, 1.0, 0.0),
                radius = 0.55,
                colour = MARK_RING,
                points = 14,
            )
        }
    }

    val charges: Int get() = field_6011.method_12789(CHARGES).toInt()
    val victimHeight: Float get() = field_6011.method_12789(VICTIM_HEIGHT)
    val spentAt: Int get() = field_6011.method_12789(SPENT_AT)
    val lifeTicks: Int get() = field_6011.method_12789(LIFE_TICKS)
    val shatterAt: Int get() = field_6011.method_12789(SHATTER_AT)
    val shatterStruck: Boolean get() = field_6011.method_12789(SHATTER_STRUCK)

    /**
     * A value of -1 for SPENT_AT and SHATTER_AT means "not yet happened".
     */
    override fun method_5693() {
        field_6011.method_12784(CHARGES, 2.toByte())
        field_6011.method_12784(VICTIM_HEIGHT, 1.8f)
        field_6011.method_12784(SPENT_AT, -1)
        field_6011.method_12784(LIFE_TICKS, 100)
        field_6011.method_12784(SHATTER_AT, -1)
        field_6011.method_12784(SHATTER_STRUCK, false)
    }

    override fun method_5773() {
        super.method_5773()
        if (method_37908().field_9236) return
        // With attach(ticks = 100), the mark shatters on tick 100 and is removed 18 ticks later,
        // 118 ticks after attaching.
        remaining--
        if (remaining <= 0) {
            if (shatterAt < 0) shatter(struck = false) else method_31472()
            return
        }
        // The victim is looked up by id on every tick, so the mark is removed once that id no
        // longer resolves to a living entity.
        val victim = method_37908().method_8469(victimId) as? class_1309
        if (victim == null || !victim.method_5805()) method_31472() else snapTo(victim)
    }

    /**
     * Places the mark at the victim's position, raised by its height, and syncs that height for
     * the client.
     */
    private fun snapTo(victim: class_1309) {
        field_6011.method_12778(VICTIM_HEIGHT, victim.method_17682())
        method_5814(victim.method_23317(), victim.method_23318() + victim.method_17682(), victim.method_23321())
    }

    // Transient: nothing is saved or loaded.
    override fun method_5749(tag: class_2487) {
    }
    override fun method_5652(tag: class_2487) {
    }

    override fun method_31746(): Boolean = false

    companion object {
        /**
         * Ticks a shattered mark lingers before it is removed.
         */
        const val SHATTER_TICKS = 18
        private const val MARK_CORE = 0xFF3B2E
        private const val MARK_RING = 0xC01818
        val CHARGES: class_2940<Byte> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13319)
        val VICTIM_HEIGHT: class_2940<Float> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13320)
        val SPENT_AT: class_2940<Int> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13327)

        /** The mark's lifetime for this attachment, synced for the client. */
        val LIFE_TICKS: class_2940<Int> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13327)

        // Tick the mark shattered at, or -1 while intact.
        val SHATTER_AT: class_2940<Int> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13327)
        /**
         * Chooses between the struck and the timed-out shatter presentation.
         */
        val SHATTER_STRUCK: class_2940<Boolean> =
            class_2945.method_12791(SpellMarkEntity::class.java, class_2943.field_13323)
    }
}
