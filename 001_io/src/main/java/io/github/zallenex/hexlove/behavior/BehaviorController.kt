package io.github.zallenex.hexlove.behavior

import io.github.zallenex.hexlove.HexloveUtil
import io.github.zallenex.hexlove.behavior.goals.AdoreGoal
import io.github.zallenex.hexlove.behavior.goals.AnimalAdvanceGoal
import io.github.zallenex.hexlove.behavior.goals.AssistOwnerTargetGoal
import io.github.zallenex.hexlove.behavior.goals.AvoidWaterGoal
import io.github.zallenex.hexlove.behavior.goals.ClimbGoal
import io.github.zallenex.hexlove.behavior.goals.CourtshipGoal
import io.github.zallenex.hexlove.behavior.goals.CrisisStareGoal
import io.github.zallenex.hexlove.behavior.goals.CrisisWanderGoal
import io.github.zallenex.hexlove.behavior.goals.DefendOwnerGoal
import io.github.zallenex.hexlove.behavior.goals.DetonateGoal
import io.github.zallenex.hexlove.behavior.goals.FollowLoverGoal
import io.github.zallenex.hexlove.behavior.goals.GrazeGoal
import io.github.zallenex.hexlove.behavior.goals.HerdGoal
import io.github.zallenex.hexlove.behavior.goals.HexloveGoal
import io.github.zallenex.hexlove.behavior.goals.HoardGoldGoal
import io.github.zallenex.hexlove.behavior.goals.HollowIdleGoal
import io.github.zallenex.hexlove.behavior.goals.HuntGoal
import io.github.zallenex.hexlove.behavior.goals.JealousGuardGoal
import io.github.zallenex.hexlove.behavior.goals.LoyalGoal
import io.github.zallenex.hexlove.behavior.goals.NightHuntGoal
import io.github.zallenex.hexlove.behavior.goals.PanicWhenHurtGoal
import io.github.zallenex.hexlove.behavior.goals.PassiveStrikeGoal
import io.github.zallenex.hexlove.behavior.goals.PhantomIdealGoal
import io.github.zallenex.hexlove.behavior.goals.ProtectVillagersGoal
import io.github.zallenex.hexlove.behavior.goals.Quarry
import io.github.zallenex.hexlove.behavior.goals.RamGoal
import io.github.zallenex.hexlove.behavior.goals.RangedVolleyGoal
import io.github.zallenex.hexlove.behavior.goals.RetaliateGoal
import io.github.zallenex.hexlove.behavior.goals.RutGoal
import io.github.zallenex.hexlove.behavior.goals.SeekShadeGoal
import io.github.zallenex.hexlove.behavior.goals.SeekShelterGoal
import io.github.zallenex.hexlove.behavior.goals.SeekWaterGoal
import io.github.zallenex.hexlove.behavior.goals.ShunGazeGoal
import io.github.zallenex.hexlove.behavior.goals.ShunGoal
import io.github.zallenex.hexlove.behavior.goals.SirenLureGoal
import io.github.zallenex.hexlove.behavior.goals.SnipeGoal
import io.github.zallenex.hexlove.behavior.goals.SpiteGoal
import io.github.zallenex.hexlove.behavior.goals.StalkPlayerGoal
import io.github.zallenex.hexlove.behavior.goals.ThreadTemptGoal
import io.github.zallenex.hexlove.behavior.goals.TranceLeashGoal
import io.github.zallenex.hexlove.behavior.goals.WeepGoal
import io.github.zallenex.hexlove.bond.CourtshipState
import io.github.zallenex.hexlove.bond.Desire
import io.github.zallenex.hexlove.bond.GraftState
import io.github.zallenex.hexlove.bond.JealousyBond
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.PhantomIdealState
import io.github.zallenex.hexlove.bond.SirenState
import io.github.zallenex.hexlove.bond.TranceState
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.soul.DeliriumFit
import io.github.zallenex.hexlove.soul.SpecialFit
import io.github.zallenex.hexlove.soul.ThreadDiet
import io.github.zallenex.hexlove.soul.ThreadPrey
import io.github.zallenex.hexlove.soul.ThreadTruce

import java.util.EnumMap
import java.util.UUID
import java.util.WeakHashMap

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_1355
import net.minecraft.class_1451
import net.minecraft.class_1493
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_3701
import net.minecraft.class_5134

/**
 * Installs HexLove's goals on a mob, one [BehaviorKind] at a time, and takes them off again. The
 * kinds that take the mob over (trance, hollow, graft, crisis) park its own goals as [ParkedGoal]s
 * with their priorities; removing the last such kind puts them back. Nothing here is saved: the
 * [io.github.zallenex.hexlove.bond.ThreadStore] and [io.github.zallenex.hexlove.bond.BondStore]
 * setters, and `BondStore.restoreBehavior` after a load, install it again.
 */
object BehaviorController {
    private const val HUNT_RADIUS = 16.0
    private const val SHUN_RADIUS = 10.0

    private class Installed(val selector: class_1355, val goal: class_1352)

    private class Record {
        val added = EnumMap<BehaviorKind, List<Installed>>(BehaviorKind::class.java)
        val parking = mutableSetOf<BehaviorKind>()
        val parked = mutableListOf<Pair<class_1355, ParkedGoal>>()
    }

    private val records = WeakHashMap<class_1308, Record>()

    /** Tethers a tranced mob to its holder, or to its anchor when it has no holder. */
    fun applyTrance(mob: class_1308, state: TranceState) = install(
        mob, BehaviorKind.TRANCE, { true },
        listOf(0 to TranceLeashGoal(mob, { state.holder?.let { HexloveUtil.sameLevelLiving(mob, it) } }, { state.anchor })),
    )

    /** Leaves a hollow only its idle drift. */
    fun applyHollow(mob: class_1308) = install(mob, BehaviorKind.HOLLOW, { true }, listOf(1 to HollowIdleGoal(mob)))

    /** Replaces the mob's own goals with the desires of its [graft], its donor's food lure and its owner's claims. */
    fun applyGraft(mob: class_1308, graft: GraftState, ownerId: UUID?) {
        val goals = graft.desires.mapNotNull { d -> goalFor(mob, d, graft.donor, ownerId)?.let { priorityOf(d) to it } }
        val tempt = if (ThreadDiet.hasDiet(graft.donor)) listOf(3 to ThreadTemptGoal(mob, graft.donor)) else emptyList()
        install(mob, BehaviorKind.GRAFT, { true }, goals + tempt)
    }

    /** A mob in crisis wanders and stares, doing nothing of its own. */
    fun applyCrisis(mob: class_1308) = install(
        mob, BehaviorKind.CRISIS, { true }, listOf(1 to CrisisWanderGoal(mob), 1 to CrisisStareGoal(mob)),
    )

    /** Puts the goals of one delirious [fit] over the graft's: its special fit, else its desires. */
    fun applyDelirium(mob: class_1308, fit: DeliriumFit, graft: GraftState) {
        val goals = when (fit.special) {
            SpecialFit.RUT -> listOf(RutGoal(mob))
            SpecialFit.ADORE -> listOf(AdoreGoal(mob))
            SpecialFit.SPITE -> listOf(SpiteGoal(mob))
            SpecialFit.WEEP -> listOf(WeepGoal(mob))
            SpecialFit.LUCID, SpecialFit.SEIZURE -> emptyList()
            null -> fit.desires.mapNotNull { goalFor(mob, it, graft.donor, graft.ownerId) }
        }
        install(mob, BehaviorKind.DELIRIUM, null, goals.map { 0 to it })
    }

    /** A mob in love follows its lover and takes up its lover's fights. */
    fun applyLove(mob: class_1308, bond: LoveBond) {
        val owner = { HexloveUtil.sameLevelLiving(mob, bond.target) }
        install(
            mob, BehaviorKind.LOVE, null,
            listOf(2 to FollowLoverGoal(mob, owner, { HexloveServerConfig.config.love.combatLeashDistance }, { HexloveServerConfig.config.love })),
            listOf(1 to AssistOwnerTargetGoal(mob, owner) { HexloveServerConfig.config.love }),
        )
    }

    /** A jealous mob keeps near the one it guards and strikes whoever comes close to it. */
    fun applyJealousy(mob: class_1308, bond: JealousyBond) {
        val guarded = { HexloveUtil.sameLevelLiving(mob, bond.target) }
        install(
            mob, BehaviorKind.JEALOUSY, null,
            listOfNotNull(
                strike(mob)?.let { 2 to it },
                1 to FollowLoverGoal(mob, guarded, { HexloveServerConfig.config.jealousy.guardRadius }, { HexloveServerConfig.config.love }),
            ),
            listOf(0 to JealousGuardGoal(mob, guarded) { HexloveServerConfig.config.jealousy.guardRadius }),
        )
    }

    /** A mob under a siren's call walks to the caller. */
    fun applySiren(mob: class_1308, state: SirenState) =
        install(mob, BehaviorKind.SIREN, null, listOf(0 to SirenLureGoal(mob, { HexloveUtil.sameLevelLiving(mob, state.caller) })))

    /** A lured mob walks to its phantom ideal. */
    fun applyPhantomIdeal(mob: class_1308, state: PhantomIdealState) = install(
        mob, BehaviorKind.PHANTOM_IDEAL, null,
        listOf(1 to PhantomIdealGoal(mob, { HexloveUtil.sameLevelLiving(mob, state.ideal) }, { HexloveServerConfig.config.phantomIdeal.lureSpeed })),
    )

    /** A courting mob seeks out its mate. */
    fun applyCourtship(mob: class_1308, state: CourtshipState) = install(
        mob, BehaviorKind.COURTSHIP, null,
        listOf(1 to CourtshipGoal(mob, { HexloveUtil.sameLevelLiving(mob, state.mate) }, { HexloveServerConfig.config.breeding })),
    )

    /** An animal walks up to [player]. */
    fun applyAdvance(mob: class_1308, player: class_1657) =
        install(mob, BehaviorKind.ADVANCE, null, listOf(2 to AnimalAdvanceGoal(mob, player)))

    /**
     * Takes the goals of [kind] off [mob]. Goals it parked pass to another kind that still holds the
     * mob, or go back where they were when none does.
     */
    fun remove(mob: class_1308, kind: BehaviorKind) {
        val record = records[mob] ?: return
        record.added.remove(kind)?.forEach { it.selector.method_6280(it.goal) }
        if (record.parking.remove(kind)) {
            val heir = record.parking.firstOrNull()
            val mine = record.parked.filter { it.second.kind == kind }
            record.parked.removeAll(mine)
            for ((selector, parked) in mine) {
                if (heir != null) record.parked += selector to parked.copy(kind = heir)
                else selector.method_6277(parked.priority, parked.goal)
            }
        }
        if (record.added.isEmpty() && record.parking.isEmpty()) records.remove(mob)
    }

    /** Drops what is known of [mob]'s goals, once it has left the world. */
    fun forget(mob: class_1308) {
        records.remove(mob)
    }

    /** Drops every record, when the server stops. */
    fun clear() = records.clear()

    /**
     * Installs [goals] and [targets] (priority to goal) as [kind], replacing what [kind] had. With
     * [park], every own goal of the mob that it accepts is set aside first.
     */
    private fun install(
        mob: class_1308,
        kind: BehaviorKind,
        park: ((class_1352) -> Boolean)?,
        goals: List<Pair<Int, class_1352>>,
        targets: List<Pair<Int, class_1352>> = emptyList(),
    ) {
        remove(mob, kind)
        // Tracked, so that the bond tick forgets the record once the mob has left the world.
        BehaviorTracker.track(mob)
        val record = records.getOrPut(mob, ::Record)
        if (park != null) {
            record.parking += kind
            for (selector in listOf(mob.field_6201, mob.field_6185)) {
                for (wrapped in selector.method_35115().toList()) {
                    val goal = wrapped.method_19058()
                    if (goal is HexloveGoal || !park(goal)) continue
                    selector.method_6280(goal)
                    record.parked += selector to ParkedGoal(kind, wrapped.method_19057(), goal)
                }
            }
        }
        val added = goals.map { (p, g) -> mob.field_6201.method_6277(p, g); Installed(mob.field_6201, g) } +
            targets.map { (p, g) -> mob.field_6185.method_6277(p, g); Installed(mob.field_6185, g) }
        record.added[kind] = added
    }

    /** A body with no attack of its own gets a plain strike at its target. */
    private fun strike(mob: class_1308): class_1352? =
        if (mob.method_5996(class_5134.field_23721) != null) null
        else PassiveStrikeGoal(mob, { HexloveServerConfig.config.jealousy.passiveDamage }, { HexloveServerConfig.config.jealousy.chaseSpeed })

    /** Fears come first, then violence, companionship, the body's needs and idle habits. */
    private fun priorityOf(desire: Desire): Int = when (desire) {
        Desire.PANIC_WHEN_HURT, Desire.FEAR_UNDEAD, Desire.FEAR_PLAYER, Desire.FEAR_WOLVES, Desire.FEAR_CATS,
        Desire.SHUN_GAZE, Desire.AVOID_WATER -> 1
        Desire.HERD, Desire.LOYAL, Desire.DEFEND_OWNER -> 3
        Desire.SEEK_WATER, Desire.SEEK_SHADE, Desire.SEEK_SHELTER, Desire.CLIMB -> 4
        Desire.GRAZE, Desire.HOARD_GOLD -> 5
        else -> 2
    }

    /** The goal that acts out [desire]; null for an owner's desire on a mob without an owner. */
    private fun goalFor(mob: class_1308, desire: Desire, donor: class_2960, ownerId: UUID?): class_1352? {
        // Nobody hunts its owner or a player it holds a truce with.
        fun spared(e: class_1309) = e.method_5667() == ownerId || ThreadTruce.holds(mob, e)
        fun hunt(quarry: (class_1309) -> Boolean) = HuntGoal(mob, HUNT_RADIUS) { quarry(it) && !spared(it) }
        return when (desire) {
            Desire.DEVOUR_LIVING -> hunt(Quarry.LIVING_FOLK)
            Desire.HUNT_PREY -> hunt { ThreadPrey.matches(donor, it) }
            Desire.HUNT_UNDEAD -> hunt(Quarry.UNDEAD)
            Desire.HUNT_PLAYER -> hunt(Quarry.PLAYERS)
            Desire.HUNT_HOSTILE -> hunt(Quarry.HOSTILE)
            Desire.HUNT_AT_NIGHT -> NightHuntGoal(mob, HUNT_RADIUS) { Quarry.LIVING_FOLK(it) && !spared(it) }
            Desire.STALK_PLAYER -> StalkPlayerGoal(mob, HUNT_RADIUS)
            Desire.RETALIATE -> RetaliateGoal(mob)
            Desire.RANGED_VOLLEY -> RangedVolleyGoal(mob)
            Desire.SNIPE -> SnipeGoal(mob)
            Desire.PROTECT_VILLAGERS -> ProtectVillagersGoal(mob)
            Desire.DETONATE -> DetonateGoal(mob)
            Desire.RAM -> RamGoal(mob)
            Desire.PANIC_WHEN_HURT -> PanicWhenHurtGoal(mob)
            Desire.FEAR_UNDEAD -> ShunGoal(mob, SHUN_RADIUS, Quarry.UNDEAD)
            Desire.FEAR_PLAYER -> ShunGoal(mob, SHUN_RADIUS, Quarry.PLAYERS)
            Desire.FEAR_WOLVES -> ShunGoal(mob, SHUN_RADIUS) { it is class_1493 }
            Desire.FEAR_CATS -> ShunGoal(mob, SHUN_RADIUS) { it is class_1451 || it is class_3701 }
            Desire.SHUN_GAZE -> ShunGazeGoal(mob)
            Desire.AVOID_WATER -> AvoidWaterGoal(mob)
            Desire.HERD -> HerdGoal(mob)
            Desire.LOYAL -> ownerId?.let { LoyalGoal(mob, it) }
            Desire.DEFEND_OWNER -> ownerId?.let { DefendOwnerGoal(mob, it) }
            Desire.SEEK_WATER -> SeekWaterGoal(mob)
            Desire.SEEK_SHADE -> SeekShadeGoal(mob)
            Desire.SEEK_SHELTER -> SeekShelterGoal(mob)
            Desire.CLIMB -> ClimbGoal(mob)
            Desire.GRAZE -> GrazeGoal(mob)
            Desire.HOARD_GOLD -> HoardGoldGoal(mob)
        }
    }
}
