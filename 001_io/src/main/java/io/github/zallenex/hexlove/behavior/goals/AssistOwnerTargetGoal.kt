package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.bond.BondGate
import io.github.zallenex.hexlove.config.HexloveServerConfig

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Retaliation: the companion picks up the owner's grudge. Whoever last hurt the owner, or was last hurt by the
 * owner, becomes its target. The grudge is read only while that hit is fresh (within the configured memory and
 * no older than this goal), only while the companion is within the configured leash of the owner, and only when
 * [BondGate.forbidsTargeting] allows it.
 */
class AssistOwnerTargetGoal(
    private val mob: class_1308,
    private val ownerSupplier: () -> class_1309?,
    private val config: () -> HexloveServerConfig.Love,
) : class_1352(), HexloveGoal {
    /** World time when this goal was made; hits from before it are not taken up. */
    private val bondBegan = mob.method_37908().method_8510()
    private var candidate: class_1309? = null

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18408))
    }

    override fun method_6264(): Boolean {
        val owner = ownerSupplier() ?: return false
        val cfg = config()
        // The leash is compared squared, so a leash of 16 allows a squared distance up to 256.
        if (mob.method_5858(owner) > cfg.combatLeashDistance * cfg.combatLeashDistance) return false
        val grudge = freshGrudge(owner, cfg.grudgeMemoryTicks) ?: return false
        // It never turns on itself or on the owner, even when one of them shows up as the grudge.
        if (grudge === mob || grudge === owner) return false
        if (BondGate.forbidsTargeting(mob, grudge)) return false
        candidate = grudge
        return true
    }

    override fun method_6266(): Boolean {
        val owner = ownerSupplier() ?: return false
        val target = mob.method_5968() ?: return false
        // A dead target or one that is now the owner ends the goal; so does leaving the leash or
        // BondGate refusing.
        if (!target.method_5805() || target === owner) return false
        val cfg = config()
        if (mob.method_5858(owner) > cfg.combatLeashDistance * cfg.combatLeashDistance) return false
        return !BondGate.forbidsTargeting(mob, target)
    }

    /**
     * The owner's living attacker, else the living mob the owner last hit, as long as that hit lies within [memory]
     * ticks and no further back than the ticks since this goal was made.
     */
    private fun freshGrudge(owner: class_1309, memory: Int): class_1309? {
        val sinceBond = mob.method_37908().method_8510() - bondBegan // world ticks since this goal was made

        fun recent(timestamp: Int): Boolean {
            // A negative age, where the timestamp lies ahead of the owner's counter, fails the
            // 0..memory range. With memory 100 and sinceBond 40, a hit 60 ticks old is rejected
            // because it is older than the goal.
            val age = (owner.field_6012 - timestamp).toLong()
            return age in 0..memory && age <= sinceBond
        }

        // The owner's attacker is checked first; the owner's own last victim is only a fallback.
        val attacker = owner.method_6052()
        if (attacker != null && attacker.method_5805() && recent(owner.method_6083())) return attacker
        val protected = owner.method_6065()
        if (protected != null && protected.method_5805() && recent(owner.method_6117())) return protected
        return null
    }

    override fun method_6269() {
        // candidate is set only by a successful method_6264, which runs just before this.
        mob.method_5980(candidate)
        candidate = null
    }
}
