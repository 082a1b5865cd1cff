package io.github.zallenex.hexlove.item

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import io.github.zallenex.hexlove.bond.BondHolder
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.ClearReason
import io.github.zallenex.hexlove.bond.GraftState
import io.github.zallenex.hexlove.bond.HollowState
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.registry.HexloveTags
import io.github.zallenex.hexlove.soul.ZallenexCrisis
import io.github.zallenex.hexlove.soul.ZallenexEasterEgg
import io.github.zallenex.hexlove.soul.ThreadDesires
import io.github.zallenex.hexlove.spell.cast.SpellCast
import kotlin.math.ceil
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1321
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3419
import net.minecraft.class_7923

/**
 * The Resonance Tuning Fork — a ritual tool that draws a soul out of a mob and seats one back in.
 *
 * - **Plain use on a mob:** [extract] — the mob's bonded state, soul integrity, owner and custom
 *   name go into a [ThreadData]-stamped Soul Thread, and the mob is left a hollow husk via
 *   [BondStore.clearAll] with a [HollowState] marker.
 * - **Sneak use on a hollow mob:** [implant] — a filled Soul Thread held in the other hand whose
 *   donor matches the host's type reseats the bonded layer wholesale; any other donor (or a
 *   deranging thread) becomes a graft. The thread is consumed and an Amethyst Jar returned.
 */
class ResonanceTuningForkItem(properties: class_1792.class_1793) : class_1792(properties) {

    companion object {
        private const val GOLD_BRIGHT = 0xFFE9B0  // beam
        private const val GOLD = 0xFFC94A         // outer glow
        private const val WHITE = 0xF6F0FF        // white core
        private const val AMETHYST = 0x9A5BD8     // deranged graft

        /** Shared dispatch for the fork's entity interactions. */
        fun dispatch(stack: class_1799, player: class_1657, target: class_1309, hand: class_1268): class_1269 {
            // A stack that is not a fork gets this result, which differs from the refusal returned
            // below for unsuitable targets.
            val fork = stack.method_7909() as? ResonanceTuningForkItem ?: return class_1269.field_5811
            val level = target.method_37908()
            // Only the side without the field_9236 flag goes on, and the cast to class_3218 below
            // relies on that.
            if (level.field_9236) return class_1269.field_5812
            val sLevel = level as class_3218
            // Only class_1308 mobs take part, and types tagged THREAD_IMMUNE are refused as well.
            if (target !is class_1308) return class_1269.field_5814
            if (target.method_5864().method_20210(HexloveTags.THREAD_IMMUNE)) return class_1269.field_5814
            return if (player.method_5715()) fork.implant(sLevel, player, target, hand)
                   else fork.extract(sLevel, player, target)
        }
    }

    /**
     * This hook never acts, so fork behaviour runs only when something calls dispatch.
     */
    override fun method_7847(
        stack: class_1799, player: class_1657, target: class_1309, hand: class_1268
    ): class_1269 = class_1269.field_5811 // interaction is routed through dispatch

    private fun extract(level: class_3218, player: class_1657, mob: class_1308): class_1269 {
        // A husk has no soul left to draw, so a second extraction is refused.
        if (ThreadStore.hollow(mob) != null) return class_1269.field_5814 // already hollow

        // Donor identity: a graft donates its recorded donor; a clean mob donates its own type.
        // ZallenexEasterEgg may substitute the donor.
        val graft = ThreadStore.graft(mob)
        val egg = ZallenexEasterEgg
        val realDonor: class_2960 = graft?.donor
            ?: class_7923.field_41177.method_10221(mob.method_5864())
        // The stamped donor may differ from realDonor, and desires follow the stamped one.
        val donor = egg.donorFor(mob, realDonor)

        // Only a holder that has bonds contributes data. Otherwise no bond NBT goes on the thread.
        val data = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()
        // Integrity comes from the graft, then the bond data, then 100, clamped to 0..100. A graft
        // at 130 stamps 100, and a mob with neither source stamps 100.
        val integrity = (graft?.integrity ?: data?.soulIntegrity ?: 100).coerceIn(0, 100)

        val thread = class_1799(HexloveItems.SOUL_THREAD.value, 1)
        val desires = ThreadDesires.forDonor(donor)
        // This must be written before clearAll, because data.save() has to capture the bonds
        // before they are wiped.
        ThreadData.write(
            thread, donor, integrity, desires,
            bonds = data?.save(),
            owner = (mob as? class_1321)?.method_6139(),
            name = mob.method_5797()
        )

        // Strip every bond, the graft and the crisis from the husk.
        BondStore.clearAll(mob, ClearReason.REPLACED)
        ThreadStore.clearGraft(mob)
        ThreadStore.clearCrisis(mob)
        data?.soulIntegrity = null

        // The husk is no longer anyone's pet.
        (mob as? class_1321)?.apply {
            method_24346(false)
            method_6174(null)
            method_6173(false)
        }
        mob.method_5665(null) // the thread carries the name across

        // implant refuses any mob without this marker.
        ThreadStore.setHollow(mob, HollowState(level.method_8510()))
        ThreadStore.clearTranceSoftly(mob)
        // If the inventory cannot take the thread, it is dropped at the player instead.
        if (!player.method_31548().method_7394(thread)) player.method_7328(thread, false)
        extractionFx(level, player, mob)
        return class_1269.field_21466
    }

    private fun implant(level: class_3218, player: class_1657, mob: class_1308, hand: class_1268): class_1269 {
        // Only a husk carrying a hollow marker accepts a thread.
        if (ThreadStore.hollow(mob) == null) return class_1269.field_5814

        // The thread is taken from the other hand; the consumed thread hands back its jar.
        val other = if (hand == class_1268.field_5808) class_1268.field_5810 else class_1268.field_5808
        val thread = player.method_5998(other)
        // Empty threads and other items are refused before anything is consumed.
        if (!thread.method_31574(HexloveItems.SOUL_THREAD.value) || !ThreadData.isFilled(thread)) return class_1269.field_5814

        // A filled thread without a donor id is also refused before consumption.
        val donor = ThreadData.donorId(thread) ?: return class_1269.field_5814
        val integrity = ThreadData.integrity(thread)
        val desires = ThreadData.desires(thread)
        val bondsNbt = ThreadData.bonds(thread)
        val owner = ThreadData.owner(thread)
        val name = ThreadData.name(thread)
        val sameSoul = donor == class_7923.field_41177.method_10221(mob.method_5864())
        // derangesBody can mark even a same-soul implant as deranged, which sends it down the
        // graft branch.
        val deranged = ThreadData.derangesBody(thread, sameSoul)

        // Every thread field is read above because shrinking may empty this stack.
        thread.method_7934(1)
        val jar = class_1799(HexloveItems.AMETHYST_JAR.value, 1)
        // The hand is re-read after shrinking. An emptied hand takes the jar; otherwise the jar
        // goes to the inventory or is dropped.
        val held = player.method_5998(other)
        when {
            held.method_7960() -> player.method_6122(other, jar)
            !player.method_31548().method_7394(jar) -> player.method_7328(jar, false)
        }

        // Only this branch clears the hollow marker here.
        if (sameSoul && !deranged) {
            // The husk rewakes as itself: every bond slot the soul carried comes back wholesale.
            (mob as? BondHolder)?.let { holder ->
                bondsNbt?.let { holder.hexloveBonds().load(it) }
                // Integrity is set even when the thread carried no bond NBT.
                holder.hexloveBonds().soulIntegrity = integrity
            }
            ThreadStore.clearHollow(mob)
            if (bondsNbt != null) BondStore.restoreBehavior(mob)
        } else {
            // The owner is not stored in the graft; it is passed to setGraft separately.
            val graft = GraftState(donor, desires, integrity, unstable = deranged)
            if (bondsNbt != null) {
                (mob as? BondHolder)?.let { holder ->
                    holder.hexloveBonds().load(bondsNbt)
                    BondStore.restoreBehavior(mob)
                }
            }
            ThreadStore.setGraft(mob, graft, owner)
        }

        // This runs after either branch, so the crisis applies whether the soul is reseated or
        // grafted.
        if (donor == ZallenexEasterEgg.DONOR) ZallenexCrisis.inflictOnGraft(level, mob)

        // A thread without a name leaves the mob unnamed, as extract left it.
        name?.let { mob.method_5665(it) }
        (mob as? class_1321)?.apply {
            method_24346(false)
            // A recorded owner is reapplied with the flag set. With no owner, both stay cleared as
            // extract left them.
            if (owner != null) {
                method_6174(owner)
                method_6173(true)
            } else {
                method_6174(null)
                method_6173(false)
            }
        }
        ThreadStore.clearTranceSoftly(mob)
        implantFx(level, player, mob, deranged)
        return class_1269.field_21466
    }

    // ---- FX ----------------------------------------------------------------

    private fun extractionFx(level: class_3218, player: class_1657, mob: class_1308) {
        val to = chestOf(mob)
        val source = SpellCast.muzzleOf(player)
        beam(level, source, to, GOLD_BRIGHT)
        level.method_14199(
            ConjureParticleOptions(GOLD), to.field_1352, to.field_1351, to.field_1350, 44, 0.04, 0.04, 0.04, 0.44
        )
        level.method_14199(
            ConjureParticleOptions(WHITE), to.field_1352, to.field_1351, to.field_1350, 36, 0.04, 0.04, 0.04, 0.31
        )
        level.method_14199(class_2398.field_11207, to.field_1352, to.field_1351, to.field_1350, 14, 0.02, 0.02, 0.02, 0.24)
        level.method_43128(
            null, to.field_1352, to.field_1351, to.field_1350, HexloveSounds.RESONANCE_FORK_TOLL.value,
            class_3419.field_15248, 1.7f, 1.0f
        )
    }

    private fun implantFx(level: class_3218, player: class_1657, mob: class_1308, deranged: Boolean) {
        val to = chestOf(mob)
        val source = SpellCast.muzzleOf(player)
        // A deranging implant swaps gold for amethyst in both the beam and the particle shell.
        beam(level, source, to, if (deranged) AMETHYST else GOLD_BRIGHT)
        val shell = if (deranged) AMETHYST else GOLD
        level.method_14199(
            ConjureParticleOptions(shell), to.field_1352, to.field_1351, to.field_1350, 40, 0.55, 0.55, 0.55, 0.01
        )
        level.method_14199(
            ConjureParticleOptions(WHITE), to.field_1352, to.field_1351, to.field_1350, 16, 0.14, 0.2, 0.14, 0.04
        )
        level.method_43128(
            null, to.field_1352, to.field_1351, to.field_1350, HexloveSounds.SOUL_THREAD_TRANSPLANT.value,
            class_3419.field_15248,
            1.2f, if (deranged) 0.78f else 1.0f // a deranging graft pitch-bends lower
        )
        if (deranged) level.method_43128(
            null, to.field_1352, to.field_1351, to.field_1350, HexloveSounds.SOUL_THREAD_DELIRIUM_SHIFT.value,
            class_3419.field_15248, 1.0f, 0.9f
        )
    }

    /**
     * The point sits 55% of method_17682 above the mob's position; a value of 2.0 puts it 1.1
     * higher.
     */
    private fun chestOf(mob: class_1308): class_243 =
        mob.method_19538().method_1031(0.0, (mob.method_17682() * 0.55).toDouble(), 0.0)

    /** Straight line of conjure particles between the endpoints, six per block (6 to 48 in total). */
    private fun beam(level: class_3218, from: class_243, to: class_243, colour: Int) {
        val span = from.method_1022(to)
        // A 3.5-block span gives 21 segments, 0.5 is raised to 6, and 10 is capped at 48.
        val segments = ceil(span * 6.0).toInt().coerceIn(6, 48)
        // The range is inclusive, so segments + 1 particles are emitted, covering both endpoints.
        for (i in 0..segments) {
            val point = from.method_35590(to, i.toDouble() / segments)
            level.method_14199(
                ConjureParticleOptions(colour), point.field_1352, point.field_1351, point.field_1350, 1, 0.012, 0.012, 0.012, 0.0
            )
        }
    }

    override fun method_7851(
        stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836
    ) {
        tooltip.add(class_2561.method_43471("item.hexlove.resonance_tuning_fork.hint").method_27692(class_124.field_1063))
        tooltip.add(class_2561.method_43471("item.hexlove.resonance_tuning_fork.hint_implant").method_27692(class_124.field_1063))
        super.method_7851(stack, level, tooltip, flag)
    }
}
