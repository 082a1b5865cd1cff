/*
 * A short-lived visual for a touch spell. `initTouch` places the entity at the muzzle and writes
 * the end point, hit flag and caster id into tracked data. Clients read those values back through
 * the synced getters. Only the server counts this entity's age and discards it after `TTL_TICKS`,
 * so removal on clients comes from the server.
 */
package io.github.zallenex.hexlove.entity.spell

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945

class SpellTouchEntity(type: class_1299<out SpellTouchEntity>, level: class_1937) :
    AbstractSpellEntity(type, level) {
    companion object {
        /**
         * Lifetime in server ticks. `localAge` reaches 20 on the twentieth server tick, and the
         * entity is discarded on that tick.
         */
        const val TTL_TICKS = 20
        val END_X: class_2940<Float> = class_2945.method_12791(SpellTouchEntity::class.java, class_2943.field_13320)
        val END_Y: class_2940<Float> = class_2945.method_12791(SpellTouchEntity::class.java, class_2943.field_13320)
        val END_Z: class_2940<Float> = class_2945.method_12791(SpellTouchEntity::class.java, class_2943.field_13320)

        val HIT: class_2940<Boolean> = class_2945.method_12791(SpellTouchEntity::class.java, class_2943.field_13323)
        /**
         * Entity id of the caster, or -1 when `initTouch` received a null caster.
         */
        val CASTER_ID: class_2940<Int> = class_2945.method_12791(SpellTouchEntity::class.java, class_2943.field_13327)
    }
    /**
     * Counter kept only in memory on the server. It is not synced or saved, so clients never
     * advance it.
     */
    private var localAge = 0

    override fun method_5693() {
        super.method_5693()
        field_6011.method_12784(END_X, 0f)
        field_6011.method_12784(END_Y, 0f)
        field_6011.method_12784(END_Z, 0f)
        field_6011.method_12784(HIT, false)
        field_6011.method_12784(CASTER_ID, -1)
    }

    /**
     * The end point is narrowed to `Float` for tracking. Large coordinates are rounded, and
     * `syncedEnd` widens them back to `Double` without restoring the lost precision.
     */
    fun initTouch(caster: class_1297?, muzzle: class_243, endPoint: class_243, hit: Boolean) {
        this.method_33574(muzzle)
        this.field_6011.method_12778(END_X, endPoint.field_1352.toFloat())
        this.field_6011.method_12778(END_Y, endPoint.field_1351.toFloat())
        this.field_6011.method_12778(END_Z, endPoint.field_1350.toFloat())
        this.field_6011.method_12778(HIT, hit)
        this.field_6011.method_12778(CASTER_ID, caster?.method_5628() ?: -1)
    }

    override fun method_5773() {
        super.method_5773()
        // Client copies return here, so only the server's copy ages and discards the entity.
        if (method_37908().field_9236) return
        localAge++
        if (localAge >= TTL_TICKS) this.method_31472()
    }

    // Helpers
    val syncedEnd: class_243 get() = class_243(field_6011.method_12789(END_X).toDouble(), field_6011.method_12789(END_Y).toDouble(), field_6011.method_12789(END_Z).toDouble())
    val syncedHit: Boolean get() = field_6011.method_12789(HIT)
    val syncedCasterId: Int get() = field_6011.method_12789(CASTER_ID)
}
