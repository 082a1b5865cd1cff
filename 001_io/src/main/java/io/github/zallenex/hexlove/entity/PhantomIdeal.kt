package io.github.zallenex.hexlove.entity

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.PhantomIdealState

import java.util.UUID

import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487

/**
 * The lure Phantom Ideal dreams up: an invulnerable, unmoving figure that stands where it was
 * cast until [expiresAt]. The mobs around it walk to it (PhantomIdealGoal, through their
 * [PhantomIdealState]) for as long as it lasts.
 */
class PhantomIdeal(type: class_1299<out PhantomIdeal>, level: class_1937) : class_1308(type, level) {
    /** Who cast it, or null before [manifest]. */
    var casterId: UUID? = null
        private set

    /** The game tick at which it fades. */
    var expiresAt: Long = 0L
        private set

    init {
        method_5684(true)
        method_5875(true)
        method_5977(true)
    }

    /** Places the ideal at [pos], facing as [caster] faces, and makes it last until [expiresAt]. */
    fun manifest(caster: class_1309, pos: class_243, expiresAt: Long) {
        casterId = caster.method_5667()
        this.expiresAt = expiresAt
        method_5808(pos.field_1352, pos.field_1351, pos.field_1350, caster.method_36454(), 0f)
    }

    /**
     * Lures every living mob within [LURE_RADIUS] blocks, but the caster, other ideals and the
     * heartbroken, until the ideal fades.
     */
    fun attractNearby() {
        val state = PhantomIdealState(method_5667(), expiresAt)
        method_37908().method_8390(class_1308::class.java, method_5829().method_1014(LURE_RADIUS)) {
            it !is PhantomIdeal && it.method_5667() != casterId && it.method_5805() && !BondStore.isHeartbroken(it)
        }.forEach { BondStore.setPhantomIdeal(it, state) }
    }

    override fun method_5773() {
        super.method_5773()
        if (!method_37908().field_9236 && method_37908().method_8510() >= expiresAt) method_31472()
    }

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        casterId?.let { tag.method_25927(CASTER, it) }
        tag.method_10544(EXPIRES_AT, expiresAt)
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        casterId = if (tag.method_25928(CASTER)) tag.method_25926(CASTER) else null
        expiresAt = tag.method_10537(EXPIRES_AT)
    }

    private companion object {
        const val LURE_RADIUS = 16.0
        const val CASTER = "caster"
        const val EXPIRES_AT = "expiresAt"
    }
}
