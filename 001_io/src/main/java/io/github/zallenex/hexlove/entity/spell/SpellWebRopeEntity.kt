/*
 * A rope between a player caster and an anchor point, with the anchor, caster id and snap tick
 * held in tracked data. `init` sets the caster and anchor, and `refresh` moves the anchor and
 * renews the lifetime while the rope is intact. `snap` records the tick of the snap and plays a
 * sound on the server. Each server tick removes the rope once the snap has run `SNAP_DURATION`
 * ticks, once `lifeTicks` runs out, or once the caster is missing or dead. On the client a looping
 * pull sound starts once and is stopped on removal. The save and load hooks are empty.
 */
package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.client.ClientBridges
import io.github.zallenex.hexlove.registry.HexloveSounds

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2940
import net.minecraft.class_2943
import net.minecraft.class_2945
import net.minecraft.class_3419

class SpellWebRopeEntity(type: class_1299<out SpellWebRopeEntity>, level: class_1937) :
    class_1297(type, level) {

    init {
        field_5960 = true
    }

    companion object {
        /**
         * Ticks between a snap and removal. A rope snapped at age 100 is discarded on the server
         * tick where its age reaches 105.
         */
        const val SNAP_DURATION = 5

        val CASTER_ID: class_2940<Int> =
            class_2945.method_12791(SpellWebRopeEntity::class.java, class_2943.field_13327)

        val ANCHOR_X: class_2940<Float> =
            class_2945.method_12791(SpellWebRopeEntity::class.java, class_2943.field_13320)

        val ANCHOR_Y: class_2940<Float> =
            class_2945.method_12791(SpellWebRopeEntity::class.java, class_2943.field_13320)

        val ANCHOR_Z: class_2940<Float> =
            class_2945.method_12791(SpellWebRopeEntity::class.java, class_2943.field_13320)

        /**
         * Age at which the rope snapped, or -1 while it is intact. `refresh`, `snap` and `tick`
         * all treat any value of 0 or more as snapped.
         */
        val SNAP_START: class_2940<Int> =
            class_2945.method_12791(SpellWebRopeEntity::class.java, class_2943.field_13327)
    }

    /**
     * Server countdown that `init` or `refresh` replaces. It is not synced, so clients never use
     * it.
     */
    private var lifeTicks: Int = 20

    /**
     * Client-only flag. It makes the pull loop start at most once and be stopped only if it was
     * started.
     */
    private var loopStarted = false

    /**
     * Stops the client loop before removal, so the looping sound does not keep playing without its
     * entity.
     */
    override fun method_5650(reason: class_1297.class_5529) {
        if (method_37908().field_9236 && loopStarted) {
            ClientBridges.stopSpellFormLoop(this)
        }
        super.method_5650(reason)
    }

    /**
     * Writes the caster id and anchor, then moves the entity onto the anchor. This makes the
     * position and `syncedAnchor` start at the same point.
     */
    fun init(caster: class_1657, anchor: class_243, ttlTicks: Int) {
        field_6011.method_12778(CASTER_ID, caster.method_5628())
        field_6011.method_12778(ANCHOR_X, anchor.field_1352.toFloat())
        field_6011.method_12778(ANCHOR_Y, anchor.field_1351.toFloat())
        field_6011.method_12778(ANCHOR_Z, anchor.field_1350.toFloat())
        lifeTicks = ttlTicks

        method_5814(anchor.field_1352, anchor.field_1351, anchor.field_1350)
    }


    /**
     * A snapped rope cannot be re-anchored or kept alive. This returns before touching any state.
     */
    fun refresh(anchor: class_243, ttlTicks: Int) {
        if (field_6011.method_12789(SNAP_START) >= 0) return

        field_6011.method_12778(ANCHOR_X, anchor.field_1352.toFloat())
        field_6011.method_12778(ANCHOR_Y, anchor.field_1351.toFloat())
        field_6011.method_12778(ANCHOR_Z, anchor.field_1350.toFloat())
        lifeTicks = ttlTicks

        method_5814(anchor.field_1352, anchor.field_1351, anchor.field_1350)
    }

    /**
     * Repeated calls are ignored, which keeps the first snap tick and plays the sound only once.
     */
    fun snap() {
        if (field_6011.method_12789(SNAP_START) >= 0) return

        // Stores the current age, so the server tick measures `SNAP_DURATION` from this tick.
        field_6011.method_12778(SNAP_START, field_6012)

        if (!method_37908().field_9236) {
            method_37908().method_43128(
                null,
                this.method_23317(), this.method_23318(), this.method_23321(),
                HexloveSounds.SPIDER_ROPE_SNAP.value,
                class_3419.field_15248,
                0.7f,
                1.0f
            )
        }
    }

    override fun method_5693() {
        field_6011.method_12784(CASTER_ID, -1)
        field_6011.method_12784(ANCHOR_X, 0f)
        field_6011.method_12784(ANCHOR_Y, 0f)
        field_6011.method_12784(ANCHOR_Z, 0f)

        field_6011.method_12784(SNAP_START, -1)
    }

    override fun method_5773() {
        super.method_5773()

        if (method_37908().field_9236) {
            // The loop starts only if the rope is not yet snapped. A client that first sees an
            // already snapped rope plays no loop.
            if (!loopStarted && field_6011.method_12789(SNAP_START) < 0) {
                ClientBridges.startSpellFormLoop(
                    this,
                    HexloveSounds.SPIDER_ROPE_PULL_LOOP.value,
                    0.25f
                )
                loopStarted = true
            }
            return
        }

        val snapStart = field_6011.method_12789(SNAP_START)
        if (snapStart >= 0) {
            if (field_6012 - snapStart >= SNAP_DURATION) {
                this.method_31472()
            }
            return
        }

        // Decremented before the check, so `ttlTicks` of 1 keeps the rope for one server tick.
        lifeTicks--
        if (lifeTicks <= 0) {
            this.method_31472()
            return
        }

        // Looks up the caster by its synced id on every tick. An id that resolves to no entity or
        // to a non-player ends the rope.
        val caster = method_37908().method_8469(field_6011.method_12789(CASTER_ID)) as? class_1657
        if (caster == null || !caster.method_5805()) {
            this.method_31472()
        }
    }


    val syncedAnchor: class_243
        get() = class_243(
            field_6011.method_12789(ANCHOR_X).toDouble(),
            field_6011.method_12789(ANCHOR_Y).toDouble(),
            field_6011.method_12789(ANCHOR_Z).toDouble()
        )

    val syncedCasterId: Int
        get() = field_6011.method_12789(CASTER_ID)

    val syncedSnapStart: Int
        get() = field_6011.method_12789(SNAP_START)

    /**
     * Empty hooks, so no rope state is read from or written to saved data.
     */
    override fun method_5749(tag: class_2487) {}

    override fun method_5652(tag: class_2487) {}

    override fun method_31746(): Boolean = false
}
