package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_2338

/**
 * Keeps the faerie with whatever holds the trance: it follows the holder if
 * there is one, otherwise it stands at the anchor. Once both suppliers return
 * null, [method_6264] turns false and the goal lets go.
 */
class TranceLeashGoal(
    private val mob: class_1308,
    private val holderSupplier: () -> class_1309?,
    private val anchorSupplier: () -> class_2338?,
) : class_1352(), HexloveGoal {
    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean = holderSupplier() != null || anchorSupplier() != null

    /**
     * Both suppliers are queried again on every call, so the goal lets go as soon as both return
     * null.
     */
    override fun method_6266(): Boolean = method_6264()

    override fun method_6270() {
        mob.method_5942().method_6340()
        // Leave no target or attacker behind on release.
        mob.method_5980(null)
        mob.method_6015(null)
    }

    override fun method_6268() {
        // The trance overrides any target every tick.
        mob.method_5980(null)
        mob.method_6015(null)

        // When both suppliers return something, the holder takes precedence and the anchor is
        // ignored.
        val holder = holderSupplier()
        if (holder != null) {
            // Akin to TemptGoal: watch the holder, follow until near, then stand still.
            mob.method_5988().method_6226(holder, 30f, 30f)
            // Squared comparison: LEASH_STOP_DISTANCE 2.0 means 4.0.
            if (mob.method_5858(holder) > LEASH_STOP_DISTANCE * LEASH_STOP_DISTANCE) {
                mob.pursue(holder, WALK_SPEED)
            } else {
                mob.method_5942().method_6340()
            }
            return
        }

        // At an anchor: look just above it and stand still.
        val anchor = anchorSupplier() ?: return
        // x and z get +0.5 and y gets +1.0, so anchor (4, 64, -2) gives (4.5, 65.0, -1.5).
        mob.method_5988().method_6230(anchor.method_10263() + 0.5, anchor.method_10264().toDouble() + 1.0, anchor.method_10260() + 0.5, 30f, 30f)
        mob.method_5942().method_6340()
    }

    private companion object {
        const val LEASH_STOP_DISTANCE = 2.0
        const val WALK_SPEED = 0.9
    }
}
