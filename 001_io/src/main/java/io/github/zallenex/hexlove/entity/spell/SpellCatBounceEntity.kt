/*
 * Moves a carrier along a parabolic arc whose start, end, peak height and duration are kept in
 * tracked entity data, so server and client compute the same path. initFlight writes these values
 * and places the entity at the start. After that, each tick advances localAge and sets the
 * position from posAt. Once the age reaches the duration, the server discards the entity; clients
 * only follow the path.
 */
package io.github.zallenex.hexlove.entity.spell

import kotlin.ranges.coerceAtLeast
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218

/**
 * Carrier that flies along a parabolic path from one position to another,
 * then discards itself on the server once the flight is over.
 */
class SpellCatBounceEntity(type: class_1299<out SpellCatBounceEntity>, level: class_1937) : AbstractSpellEntity(type, level) {

    /**
     * Counted separately by server and client, each from 0 when its copy is created; it is not
     * kept in tracked data.
     */
    private var localAge = 0

    companion object {
        /**
         * Positions are tracked as Float, so initFlight's doubles are narrowed and far-out
         * coordinates lose fractional precision.
         */
        val START_X: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val START_Y: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val START_Z: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_X: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_Y: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_Z: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val PEAK: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val DURATION: class_2940<Int> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13327)
    }

    /**
     * Defaults that hold until initFlight runs: both points at the origin, peak 0.6, 10 ticks.
     */
    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(START_X, 0f)
        field_6011.method_12784(START_Y, 0f)
        field_6011.method_12784(START_Z, 0f)
        field_6011.method_12784(END_X, 0f)
        field_6011.method_12784(END_Y, 0f)
        field_6011.method_12784(END_Z, 0f)
        field_6011.method_12784(PEAK, 0.6f)
        field_6011.method_12784(DURATION, 10)
    }

    /**
     * Writing the tracked values lets clients rebuild the same arc, and the entity begins at the
     * start point.
     */
    fun initFlight(start: class_243, end: class_243, peakHeight: Double, durationTicks: Int) {
        field_6011.method_12778(START_X, start.field_1352.toFloat())
        field_6011.method_12778(START_Y, start.field_1351.toFloat())
        field_6011.method_12778(START_Z, start.field_1350.toFloat())
        field_6011.method_12778(END_X, end.field_1352.toFloat())
        field_6011.method_12778(END_Y, end.field_1351.toFloat())
        field_6011.method_12778(END_Z, end.field_1350.toFloat())
        field_6011.method_12778(PEAK, peakHeight.toFloat())
        field_6011.method_12778(DURATION, durationTicks)
        method_5814(start.field_1352, start.field_1351, start.field_1350)
    }

    fun getStartVec(): class_243 = class_243(
        field_6011.method_12789(START_X).toDouble(),
        field_6011.method_12789(START_Y).toDouble(),
        field_6011.method_12789(START_Z).toDouble(),
    )

    fun getEndVec(): class_243 = class_243(
        field_6011.method_12789(END_X).toDouble(),
        field_6011.method_12789(END_Y).toDouble(),
        field_6011.method_12789(END_Z).toDouble(),
    )

    fun getPeakHeight(): Float = field_6011.method_12789(PEAK).toFloat()

    /**
     * Clamped to at least 1, so posAt never divides by zero and a zero or negative duration ends
     * on the first tick.
     */
    fun getFlightDuration(): Int = field_6011.method_12789(DURATION).coerceAtLeast(1)

    /** Parabolic interpolation with the configured peak height above the chord. */
    fun posAt(age: Float): class_243 {
        // Age becomes t in 0..1 and is clamped, so any age past the duration stays at the end
        // point.
        val t = (age / getFlightDuration()).coerceIn(0f, 1f)
        val s = getStartVec()
        val e = getEndVec()
        var x = s.field_1352 + (e.field_1352 - s.field_1352) * t
        var y = s.field_1351 + (e.field_1351 - s.field_1351) * t
        var z = s.field_1350 + (e.field_1350 - s.field_1350) * t
        // 4·peak·t·(1−t) is 0 at both ends and equals the peak at t = 0.5: peak 0.6 gives 4 × 0.6
        // × 0.5 × 0.5 = 0.6 above the straight chord.
        y += 4.0 * getPeakHeight() * t * (1 - t)
        return class_243(x, y, z)
    }

    override fun method_31746() = false
    /**
     * The distance passed in is squared, so the entity renders within 64 blocks.
     */
    override fun method_5640(distance: Double) = distance < 64 * 64

    override fun method_5773() {
        super.method_5773()
        // Incremented before sampling, so the first tick places the entity at t = 1/duration
        // rather than at the start.
        localAge++
        val p = posAt(localAge.toFloat())
        method_5814(p.field_1352, p.field_1351, p.field_1350)
        // With duration 10, the server discards the entity on the tenth tick, when t reaches 1.
        if (localAge >= getFlightDuration() && method_37908() is class_3218) {
            method_31472()
        }
    }

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
    }
}
