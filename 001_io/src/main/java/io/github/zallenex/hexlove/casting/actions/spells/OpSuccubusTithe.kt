package io.github.zallenex.hexlove.casting.actions.spells

import at.petrak.hexcasting.api.casting.ParticleSpray
import at.petrak.hexcasting.api.casting.RenderedSpell
import at.petrak.hexcasting.api.casting.castables.SpellAction
import at.petrak.hexcasting.api.casting.eval.CastingEnvironment
import at.petrak.hexcasting.api.casting.getEntity
import at.petrak.hexcasting.api.casting.getPositiveDouble
import at.petrak.hexcasting.api.casting.iota.Iota

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.casting.ActionGuard
import io.github.zallenex.hexlove.casting.HexloveMishaps
import io.github.zallenex.hexlove.casting.InfatuationSpellAction
import io.github.zallenex.hexlove.casting.MediaCosts
import io.github.zallenex.hexlove.casting.tithe.TithePlan
import io.github.zallenex.hexlove.casting.tithe.TithePlanner
import io.github.zallenex.hexlove.casting.tithe.TitheSource
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.world.DebtLedger
import io.github.zallenex.hexlove.world.HexloveWorldData

import java.util.UUID

import net.minecraft.class_1309

/**
 * Succubus' Tithe, a great spell: the recipient takes the asked health out of those fate ties it
 * to ([FateThreads]: the harem that loves it, the one it loves, its spouse), spread by
 * [TithePlanner]. Every share is banked as a tithe debt owed to the recipient; [DebtLedger]
 * settles the shares of the loaded payers at once and the others' when they load.
 */
object OpSuccubusTithe : InfatuationSpellAction {
    override val argc: Int = 2

    override fun execute(args: List<Iota>, env: CastingEnvironment): SpellAction.Result = ActionGuard.guard("succubus_tithe") {
        val target = args.getEntity(0, argc)
        val amount = args.getPositiveDouble(1, argc)
        env.assertEntityInRange(target)
        val recipient = target as? class_1309 ?: throw HexloveMishaps.immune(target)

        val server = env.world.method_8503()
        val data = HexloveWorldData.get(server)
        val now = env.world.method_8510()
        val id = recipient.method_5667()
        val members = data.harem(id).filter { it.isLoveActiveAt(now) }.associateBy { it.entity }
        val loaded = HashMap<UUID, class_1309>()
        val sources = FateThreads.candidates(id, members.keys, BondStore.love(recipient)?.target, MarriageManager.spouseOf(server, id))
            .mapNotNull { uuid ->
                val member = members[uuid]
                val debt = data.debtOf(uuid).toDouble()
                when (val live = server.method_3738().firstNotNullOfOrNull { it.method_14190(uuid) }) {
                    // An unloaded harem member pays what it had when last seen, once it loads.
                    null -> member?.let { TitheSource(uuid, it.lastKnownHealth, debt, false, Double.MAX_VALUE) }
                    // A loaded one pays while alive, and a harem member only while still in love with the recipient.
                    is class_1309 -> live.takeIf { it.method_5805() && (member == null || BondStore.love(it)?.target == id) }?.let {
                        loaded[uuid] = it
                        TitheSource(uuid, it.method_6032().toDouble(), debt, true, it.method_5858(recipient))
                    }
                    else -> null
                }
            }
        val plan = TithePlanner.distribute(amount, sources)
        // Those tied to the recipient cannot give all that was asked.
        if (plan.total < amount - 1e-6) throw HexloveMishaps.tithePayment(recipient, "late")

        SpellAction.Result(
            Spell(recipient, plan, loaded),
            MediaCosts.succubusTithe(amount),
            listOf(ParticleSpray.burst(recipient.method_19538().method_1031(0.0, recipient.method_17682() / 2.0, 0.0), 1.0)),
        )
    }

    private data class Spell(
        val recipient: class_1309,
        val plan: TithePlan,
        val loaded: Map<UUID, class_1309>,
    ) : RenderedSpell {
        override fun cast(env: CastingEnvironment) = ActionGuard.guardCast("succubus_tithe") {
            val data = HexloveWorldData.get(env.world.method_8503())
            val now = env.world.method_8510()
            for (portion in plan.portions) {
                data.addDebt(portion.entity, portion.amount.toFloat(), recipient.method_5667(), now)
                loaded[portion.entity]?.let(DebtLedger::settleOnLoad)
            }
        }
    }
}
