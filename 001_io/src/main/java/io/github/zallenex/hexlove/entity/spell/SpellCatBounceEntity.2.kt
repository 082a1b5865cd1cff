package io.github.zallenex.hexlove.entity.spell

import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3218

/**
 * 沿抛物线飞行的虚像实体。
 *
 * 由 [initFlight] 设置起点/终点/抛物线参数；[tick] 沿抛物线插值位置，
 * 达到飞行时长后在服务端移除自身。
 */
class SpellCatBounceEntity(
    type: class_1299<out SpellCatBounceEntity>,
    level: class_1937,
) : AbstractSpellEntity(type, level) {

    companion object {
        val START_X: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val START_Y: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val START_Z: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_X: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_Y: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val END_Z: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val PEAK: class_2940<Float> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13320)
        val DURATION: class_2940<Int> = class_2945.method_12791(SpellCatBounceEntity::class.java, class_2943.field_13327)
    }

    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(START_X, 0f)
        field_6011.method_12784(START_Y, 0f)
        field_6011.method_12784(START_Z, 0f)
        field_6011.method_12784(END_X, 0f)
        field_6011.method_12784(END_Y, 0f)
        field_6011.method_12784(END_Z, 0f)
        // Defaults used until initFlight runs: peak 0.6, ten ticks.
        field_6011.method_12784(PEAK, 0.6f)
        field_6011.method_12784(DURATION, 10)
    }

    private var localAge = 0

    fun initFlight(start: class_243, end: class_243, peakHeight: Double, durationTicks: Int) {
        // Stored as Float, so coordinates are rounded to float precision.
        field_6011.method_12778(START_X, start.field_1352.toFloat())
        field_6011.method_12778(START_Y, start.field_1351.toFloat())
        field_6011.method_12778(START_Z, start.field_1350.toFloat())
        field_6011.method_12778(END_X, end.field_1352.toFloat())
        field_6011.method_12778(END_Y, end.field_1351.toFloat())
        field_6011.method_12778(END_Z, end.field_1350.toFloat())
        field_6011.method_12778(PEAK, peakHeight.toFloat())
        field_6011.method_12778(DURATION, durationTicks)
        // Placed at start at once, so it is there before the first tick.
        method_5814(start.field_1352, start.field_1351, start.field_1350)
    }

    val startVec: class_243
        get() = class_243(
            field_6011.method_12789(START_X).toDouble(),
            field_6011.method_12789(START_Y).toDouble(),
            field_6011.method_12789(START_Z).toDouble()
        )

    val endVec: class_243
        get() = class_243(
            field_6011.method_12789(END_X).toDouble(),
            field_6011.method_12789(END_Y).toDouble(),
            field_6011.method_12789(END_Z).toDouble()
        )

    val peakHeight: Float get() = field_6011.method_12789(PEAK).toFloat()
    /**
     * Clamped to at least 1 so posAt never divides by zero.
     */
    val flightDuration: Int get() = field_6011.method_12789(DURATION).coerceAtLeast(1)

    fun posAt(age: Float): class_243 {
        // t is clamped, so ages past the duration stay at the end point.
        val t = (age / flightDuration).coerceIn(0f, 1f)
        val s = startVec
        val e = endVec
        val x = s.field_1352 + (e.field_1352 - s.field_1352) * t
        val y = s.field_1351 + (e.field_1351 - s.field_1351) * t
        val z = s.field_1350 + (e.field_1350 - s.field_1350) * t
        // 4h·t(1-t)：t = 0.5 时抬高到峰值高度
        val bulge = 4.0 * peakHeight * t * (1 - t)
        return class_243(x, y + bulge, z)
    }

    override fun method_5773() {
        super.method_5773()
        // Incremented before posAt, so the first tick is already at t = 1/duration.
        localAge++
        val p = posAt(localAge.toFloat())
        method_5814(p.field_1352, p.field_1351, p.field_1350)
        // Removal happens only where the world is a class_3218; elsewhere it keeps sitting at end.
        if (localAge >= flightDuration && method_37908() is class_3218) {
            this.method_31472()
        }
    }

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
    }

    override fun method_31746(): Boolean = false
    /**
     * True only below 4096, which is 64 × 64.
     */
    override fun method_5640(distance: Double): Boolean = distance < 64.0 * 64.0
}
