package io.github.zallenex.hexlove.world

import net.minecraft.class_1309
import net.minecraft.class_3218

/**
 * Settles Love Debt when its bearer is loaded: they're force-damaged by the banked amount,
 * the actually-dealt amount (clamped by what health they had left) is given to the creditor
 * if it can be found and is alive, and any shortfall is re-issued as fresh debt.
 */
object DebtLedger {
    /** Apply and clear any banked debt on [entity]. */
    fun settleOnLoad(entity: class_1309) {
        val server = (entity.method_37908() as? class_3218)?.method_8503() ?: return
        val data = HexloveWorldData.get(server)
        // The debt is taken out here, before the alive and amount checks, so a dead debtor or a
        // non-positive debt is dropped rather than kept.
        val debt = data.consumeDebt(entity.method_5667()) ?: return
        if (!entity.method_5805() || debt.amount <= 0f) return

        val healthBefore = entity.method_6032()
        entity.method_5643(entity.method_48923().method_48831(), debt.amount)
        // Payment is measured from lost health, so 6 health against 10 owed pays 6, and healing
        // never counts as negative.
        val actuallyPaid = (healthBefore - entity.method_6032()).coerceAtLeast(0f)

        // The creditor is sought among players first, then in every loaded level. If none is
        // found, the payment is lost.
        val creditor: class_1309? = server.method_3760().method_14602(debt.creditor)
            ?: server.method_3738().asSequence()
                .mapNotNull { it.method_14190(debt.creditor) as? class_1309 }
                .firstOrNull()
        if (actuallyPaid > 0f && creditor != null && creditor.method_5805()) {
            creditor.method_6025(actuallyPaid)
        }

        val unpaid = debt.amount - actuallyPaid
        // The threshold ignores float residue. If the debtor died, the remaining 4 is not
        // re-issued. A re-issued debt keeps its original createdAt.
        if (unpaid > 0.0001f && entity.method_5805()) {
            data.addDebt(entity.method_5667(), unpaid, debt.creditor, debt.createdAt)
        }
    }

    /**
     * Settle [level]: apply and clear the debt of every living debtor currently loaded in it.
     */
    fun settleLoaded(level: class_3218) {
        val data = HexloveWorldData.get(level.method_8503())
        if (data.debts.isEmpty()) return
        // The keys are copied because settleOnLoad removes and re-adds debt entries while this
        // loop runs.
        for (memberId in data.debts.keys.toTypedArray()) {
            if (data.debtOf(memberId) <= 0f) continue
            val member = level.method_14190(memberId) as? class_1309 ?: continue
            if (member.method_5805()) settleOnLoad(member)
        }
    }

}
