package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import io.github.zallenex.hexlove.bond.BondGate

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1352.class_4134

/**
 * Target goal: while the mob is within the supplied radius of its
 * protected entity, it targets the living entity nearest to that
 * protected entity within the same radius.
 *
 * Respects [BondGate.forbidsTargeting].
 */
class JealousGuardGoal(
    internal val mob: class_1308,
    private val protectedSupplier: () -> class_1309?,
    private val radiusSupplier: () -> Double
) : class_1352(), HexloveGoal {

    private var candidate: class_1309? = null

    init {
        method_6265(EnumSet.of(class_4134.field_18408))
    }

    override fun method_6264(): Boolean {
        val guarded = protectedSupplier() ?: return false
        val radius = radiusSupplier()
        val distSq = mob.method_5858(guarded)
        // Only starts while the mob is within radius of the guarded entity; radius is read fresh
        // on each check.
        if (distSq > radius * radius) return false

        val world = mob.method_37908()
        val box = guarded.method_5829().method_1014(radius)
        // Nearest to the guarded entity, not to the mob; the guarded entity and the mob itself are
        // never picked.
        candidate = world.method_8390(class_1309::class.java, box) { e ->
            e !== guarded && e !== mob && e.method_5805() &&
                !BondGate.forbidsTargeting(mob, e)
        }.minByOrNull { it.method_5858(guarded) } ?: return false
        return true
    }

    override fun method_6269() {
        mob.method_5980(candidate)
        // Cleared once handed over so a stale pick is never reused.
        candidate = null
    }
}
