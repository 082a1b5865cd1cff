/*
 * Guards the nearest company member within 12 blocks and attacks other company members that come
 * near it. method_6264 picks that ward once, and the goal lasts while isCompany still holds for
 * it. Each method_6268 tick then either escorts the ward or chases and strikes a victim. The
 * victim, the rescan countdown and the strike cooldown carry across ticks, and method_6270 clears
 * the first two.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Guards the nearest member of the mob's company: it keeps close to that ward,
 * goes after any other company member that comes within a ring of it, and
 * strikes it.
 */
class SpiteGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var ward: class_1309? = null
    private var victim: class_1309? = null
    private var cooldown = 0

    // Scanning for victims every tick is costly, so only rescan every
    // RESCAN_INTERVAL ticks while there is no valid victim.
    private var rescan = 0

    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) {
                EnumSet.of(class_1352.class_4134.field_18406)
            } else {
                EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
            }
        )
    }

    override fun method_6264(): Boolean {
        ward = mob.nearestCompany(WARD_RADIUS)
        return ward != null
    }

    override fun method_6266(): Boolean = ward?.let { isCompany(mob, it) } == true

    override fun method_6270() {
        ward = null
        victim = null
        rescan = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val ward = ward ?: return

        val prior = victim
        // A remembered victim is kept only while it is still company and is not the ward itself;
        // otherwise a new one is sought.
        val current = if (prior != null && isCompany(mob, prior) && prior !== ward) prior else null
        if (current == null) {
            // rescan starts at 0, so the first tick without a victim scans at once; after a
            // fruitless scan the next nine ticks leave victim null and the tenth scans again.
            rescan--
            victim = if (rescan <= 0) {
                rescan = RESCAN_INTERVAL
                mob.method_37908()
                    .method_8390(class_1309::class.java, ward.method_5829().method_1014(RING)) {
                        it !== ward && isCompany(mob, it)
                    }
                    .minByOrNull { it.method_5858(ward) }
            } else {
                current
            }
        } else {
            victim = current
        }
        val quarry = victim

        if (quarry == null) {
            mob.method_5988().method_6226(ward, 30f, 30f)
            if (mob.method_5858(ward) > NEAR * NEAR) mob.pursue(ward, ESCORT_SPEED)
            return
        }

        mob.method_5988().method_6226(quarry, 30f, 30f)
        mob.pursue(quarry, CHASE_SPEED)

        if (cooldown > 0) {
            cooldown--
            return
        }
        // Both sides are squared to skip a square root: two mobs 0.6 wide give a reach of 1.2, so
        // a strike lands at squared distance 1.44 or less.
        val reach = mob.method_17681() + quarry.method_17681()
        if (mob.method_5858(quarry) <= reach * reach) {
            mob.strikeWithBody(quarry)
            cooldown = STRIKE_COOLDOWN
        }
    }

    private companion object {
        const val WARD_RADIUS = 12.0
        const val RING = 6.0
        const val RESCAN_INTERVAL = 10
        const val NEAR = 3.0
        const val ESCORT_SPEED = 0.95
        const val CHASE_SPEED = 1.1
        const val STRIKE_COOLDOWN = 20
    }
}
