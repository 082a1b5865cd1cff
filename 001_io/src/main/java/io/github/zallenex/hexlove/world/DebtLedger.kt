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
        val world = entity.method_37908() as? class_3218 ?: return
        val server = world.method_8503() ?: return
        val data = HexloveWorldData.get(server)
        // The entry is removed before paying; any unpaid remainder is written back below.
        // The debt is taken out here, before the alive and amount checks, so a dead debtor or a
        // non-positive debt is dropped rather than kept.
        val debt = data.consumeDebt(entity.method_5667()) ?: return

        if (!entity.method_5805() || debt.amount <= 0f) return

        val before = entity.method_6032()
        entity.method_5643(entity.method_48923().method_48831(), debt.amount)
        // Pays the measured drop, not the full amount: 20 before, 14 after, debt 10 pays 6 and
        // leaves 4.
        val actuallyPaid = (before - entity.method_6032()).coerceAtLeast(0f)

        // The creditor is sought among players first, then in every loaded level. If none is
        // found, the payment is lost.
        val creditor = server.method_3760().method_14602(debt.creditor)
            ?: server.method_3738().asSequence()
                .mapNotNull { it.method_14190(debt.creditor) as? class_1309 }
                .firstOrNull()

        if (actuallyPaid > 0f && creditor != null && creditor.method_5805()) {
            creditor.method_6025(actuallyPaid)
        }

        // Whatever the damage could not take stays on the ledger
        val unpaid = debt.amount - actuallyPaid
        // Ignores float leftovers and keeps the original createdAt.
        if (unpaid > 0.0001f && entity.method_5805()) {
            data.addDebt(entity.method_5667(), unpaid, debt.creditor, debt.createdAt)
        }
    }

    /**
     * Settle [level]: apply and clear the debt of every living debtor currently loaded in it.
     */
    fun settleLoaded(level: class_3218) {
        val server = level.method_8503()
        val data = HexloveWorldData.get(server)
        if (data.debts.isEmpty()) return
        // Keys are copied first because settleOnLoad removes and re-adds entries during the loop.
        for (uuid in data.debts.keys.toTypedArray()) {
            if (data.debtOf(uuid) <= 0f) continue
            val entity = level.method_14190(uuid) as? class_1309 ?: continue
            if (entity.method_5805()) settleOnLoad(entity)
        }
    }
}
