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
import io.github.zallenex.hexlove.world.DebtLedger
import io.github.zallenex.hexlove.world.HexloveWorldData

import java.util.UUID

import net.minecraft.class_1309
import net.minecraft.class_5321
import net.minecraft.class_7924

/**
 * Succubus' Tithe, a great spell: the recipient takes the asked health out of the harem that
 * loves it, spread by [TithePlanner]. Every share is banked as a tithe debt owed to the recipient;
 * [DebtLedger] settles the shares of the loaded members at once and the others' when they load.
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
        val loaded = HashMap<UUID, class_1309>()
        val sources = data.harem(recipient.method_5667()).filter { it.isLoveActiveAt(now) }.mapNotNull { member ->
            val level = server.method_3847(class_5321.method_29179(class_7924.field_41223, member.dimension))
            val debt = data.debtOf(member.entity).toDouble()
            when (val live = level?.method_14190(member.entity)) {
                // An unloaded member pays what it had when last seen, once it loads.
                null -> TitheSource(member.entity, member.lastKnownHealth, debt, false, Double.MAX_VALUE)
                // A loaded member pays only while alive and still in love with the recipient.
                is class_1309 -> live.takeIf { it.method_5805() && BondStore.love(it)?.target == recipient.method_5667() }?.let {
                    loaded[member.entity] = it
                    TitheSource(member.entity, it.method_6032().toDouble(), debt, true, it.method_5858(recipient))
                }
                else -> null
            }
        }
        val plan = TithePlanner.distribute(amount, sources)
        // The harem cannot give all that was asked.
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
