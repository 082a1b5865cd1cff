/*
 * Starts the mod on the common side: it loads the server config, touches each registrar object so
 * that it registers its entries, attaches attributes to the mod's entity types, opens the network
 * channel and hooks the server events. Each server tick goes first to the per-level tickers in
 * tickLevel and then to the server-wide tickers. Those systems keep static state, which clearAll
 * empties when the server stops. Interactions, hurts, deaths and entity additions pass through
 * private handlers, whose order of calls decides which system reacts and whether the event is
 * cancelled. initPostRegistry is a separate entry point for setup that needs the registered items.
 */
package io.github.zallenex.hexlove

import dev.architectury.event.EventResult
import dev.architectury.event.events.common.EntityEvent
import dev.architectury.event.events.common.InteractionEvent
import dev.architectury.event.events.common.LifecycleEvent
import dev.architectury.event.events.common.PlayerEvent
import dev.architectury.event.events.common.TickEvent
import dev.architectury.registry.level.entity.EntityAttributeRegistry

import io.github.zallenex.hexlove.behavior.BehaviorController
import io.github.zallenex.hexlove.behavior.BehaviorTracker
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.codex.ThreadCodexDreams
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.AngryBee
import io.github.zallenex.hexlove.entity.MagicalDummyEntity
import io.github.zallenex.hexlove.entity.MiniIronGolem
import io.github.zallenex.hexlove.entity.MiniZombie
import io.github.zallenex.hexlove.fx.LoveFlareDispense
import io.github.zallenex.hexlove.fx.LoveFlareShows
import io.github.zallenex.hexlove.item.ResonanceTuningForkItem
import io.github.zallenex.hexlove.item.TrocarItem
import io.github.zallenex.hexlove.networking.BondSync
import io.github.zallenex.hexlove.networking.HexloveNetworking
import io.github.zallenex.hexlove.networking.MoltenTrailSync
import io.github.zallenex.hexlove.networking.SpellMarksSync
import io.github.zallenex.hexlove.networking.msg.MsgSyncConfigS2C
import io.github.zallenex.hexlove.registry.HexloveActions
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.registry.HexloveParticles
import io.github.zallenex.hexlove.registry.HexloveRecipes
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.soul.GraftTicker
import io.github.zallenex.hexlove.soul.HollowTicker
import io.github.zallenex.hexlove.soul.ThreadFeeding
import io.github.zallenex.hexlove.soul.TranceRelease
import io.github.zallenex.hexlove.soul.TranceTicker
import io.github.zallenex.hexlove.spell.ThreadMods
import io.github.zallenex.hexlove.spell.cast.BlockDamageAccumulator
import io.github.zallenex.hexlove.spell.cast.CamelHump
import io.github.zallenex.hexlove.spell.cast.CasterMemory
import io.github.zallenex.hexlove.spell.cast.GoatRam
import io.github.zallenex.hexlove.spell.cast.HarpoonTracker
import io.github.zallenex.hexlove.spell.cast.HoglinShotgun
import io.github.zallenex.hexlove.spell.cast.MerchantDiscount
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.OverloadTracker
import io.github.zallenex.hexlove.spell.cast.PandaSneeze
import io.github.zallenex.hexlove.spell.cast.PigMud
import io.github.zallenex.hexlove.spell.cast.RiderSpeed
import io.github.zallenex.hexlove.spell.cast.SpellAttackerMemory
import io.github.zallenex.hexlove.spell.cast.SpellBleed
import io.github.zallenex.hexlove.spell.cast.SpellCocoon
import io.github.zallenex.hexlove.spell.cast.SpellDesiccation
import io.github.zallenex.hexlove.spell.cast.SpellDrowning
import io.github.zallenex.hexlove.spell.cast.SpellFeastBeam
import io.github.zallenex.hexlove.spell.cast.SpellFever
import io.github.zallenex.hexlove.spell.cast.SpellFrighten
import io.github.zallenex.hexlove.spell.cast.SpellNeutral
import io.github.zallenex.hexlove.spell.cast.SpellPacify
import io.github.zallenex.hexlove.spell.cast.SpellParasite
import io.github.zallenex.hexlove.spell.cast.SpellPlague
import io.github.zallenex.hexlove.spell.cast.SpellSchedule
import io.github.zallenex.hexlove.spell.cast.SpellShell
import io.github.zallenex.hexlove.spell.cast.SpellSpiderAnchor
import io.github.zallenex.hexlove.spell.cast.SpellStarve
import io.github.zallenex.hexlove.spell.cast.SpellStun
import io.github.zallenex.hexlove.spell.cast.SpellVampiricDrain
import io.github.zallenex.hexlove.spell.cast.SpellVampirism
import io.github.zallenex.hexlove.spell.cast.ZombieMarks
import io.github.zallenex.hexlove.spell.mods.ModsT2
import io.github.zallenex.hexlove.world.DebtLedger

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_5134

/**
 * The mod's common start: config, registries, network channel and the server event hooks that
 * drive every ticking, clearing and reacting system.
 */
object Hexlove {
    /** The mod id and the namespace of every id the mod registers. */
    const val MOD_ID = "hexlove"

    /** The mod's logger (Java callers read it statically). */
    @JvmField
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    /** `hexlove:<path>`. */
    fun id(path: String): class_2960 = class_2960(MOD_ID, path)

    /** Loads the server config, fills every registry, opens the channel and hooks the events. */
    fun init() {
        // Loaded first, so the config exists before the registrars, networking and event hooks
        // below can read it, including the config sync sent to each joining player.
        HexloveServerConfig.init()
        // Each registrar registers its entries when its object first initialises; blocks come
        // before the items and block entities that refer to them.
        listOf(
            HexloveSounds, HexloveBlocks, HexloveItems, HexloveBlockEntities, HexloveEntities,
            HexloveMenus, HexloveEffects, HexloveParticles, HexloveRecipes, HexloveActions,
        ).forEach { LOGGER.debug("Registered {}", it.javaClass.simpleName) }
        // Each registration takes a lambda for the entity type, so the registered type is read
        // only when the registry calls it, not here.
        EntityAttributeRegistry.register({ HexloveEntities.ANGRY_BEE.value }) { AngryBee.createAttributes() }
        EntityAttributeRegistry.register({ HexloveEntities.MINI_IRON_GOLEM.value }) { MiniIronGolem.createAttributes() }
        EntityAttributeRegistry.register({ HexloveEntities.MINI_ZOMBIE.value }) { MiniZombie.createAttributes() }
        EntityAttributeRegistry.register({ HexloveEntities.MAGICAL_DUMMY.value }) { MagicalDummyEntity.createAttributes() }
        // The chimera has no attributes method of its own: it gets the plain mob attributes with
        // movement speed set to 0.25.
        EntityAttributeRegistry.register({ HexloveEntities.CHIMERA.value }) {
            class_1308.method_26828().method_26868(class_5134.field_23719, 0.25)
        }
        // The phantom ideal takes the plain mob attributes unchanged.
        EntityAttributeRegistry.register({ HexloveEntities.PHANTOM_IDEAL.value }) { class_1308.method_26828() }
        HexloveNetworking.init()
        hookEvents()
    }

    /** Runs what needs the registered items: the thread modifier tables and the flare dispensers. */
    fun initPostRegistry() {
        // Kept out of init because these tables need the items that init's registrars create.
        ThreadMods.init()
        LoveFlareDispense.init()
    }

    private fun hookEvents() {
        // Runs once for each server level after that level's tick, and hands the level to
        // tickLevel.
        TickEvent.SERVER_LEVEL_POST.register { level -> tickLevel(level) }
        // Runs once per server tick. The calls below run in a fixed order, and that is the order
        // in which these systems see the tick.
        TickEvent.SERVER_POST.register { server ->
            SpellSchedule.tick(server)
            MoltenTrail.tick(server)
            MoltenTrailSync.tick(server)
            HarpoonTracker.tick(server)
            OverloadTracker.tick(server)
            RiderSpeed.tick(server)
            ThreadCodexDreams.tick(server)
            CasterMemory.tick()
            // The client ticks its own hump bar; the server's charge is what a cast consumes.
            server.method_3760().method_14571().forEach { CamelHump.tick(it) }
        }
        // The listed systems keep their state in singleton objects that outlive one server.
        // Without this wipe, a second world opened in the same process would inherit the first
        // world's entries.
        LifecycleEvent.SERVER_STOPPED.register { _ -> clearAll() }
        // A joining player gets the server config first, then its bond state through BondSync.
        PlayerEvent.PLAYER_JOIN.register { player ->
            MsgSyncConfigS2C(HexloveServerConfig.config).sendToPlayer(player)
            BondSync.sync(player)
        }
        // A spider anchor holds only while its caster stays online and in its level.
        PlayerEvent.PLAYER_QUIT.register { player -> SpellSpiderAnchor.clear(player) }
        PlayerEvent.CHANGE_DIMENSION.register { player, _, _ -> SpellSpiderAnchor.clear(player) }
        InteractionEvent.INTERACT_ENTITY.register { player, entity, hand -> interact(player, entity, hand) }
        EntityEvent.LIVING_HURT.register { victim, source, amount -> hurt(victim, source, amount) }
        // Deaths are only observed: the handler always passes, so no death is cancelled.
        EntityEvent.LIVING_DEATH.register { victim, source -> died(victim, source); EventResult.pass() }
        EntityEvent.ADD.register { entity, level ->
            // A mob loaded from disk gets back the goals of the bonds it saved.
            if (!level.field_9236) BondStore.restoreBehavior(entity)
            // Only living entities settle debts here, and, like the restore above, only on the
            // server side.
            if (!level.field_9236 && entity is class_1309) DebtLedger.settleOnLoad(entity)
            // An addition is never blocked, whatever the two calls above did.
            EventResult.pass()
        }
    }

    /**
     * Called once per level per tick, so each system ticks only that level's state. Loaded debts
     * are settled when the game time is a multiple of 20, for example at 0, 20 and 40, but not at
     * 21 or 39.
     */
    private fun tickLevel(level: class_3218) {
        SpellStun.tick(level)
        SpellBleed.tick(level)
        SpellNeutral.tick(level)
        SpellShell.tick(level)
        SpellDrowning.tick(level)
        SpellDesiccation.tick(level)
        SpellParasite.tick(level)
        SpellPlague.tick(level)
        SpellFever.tick(level)
        SpellVampirism.tick(level)
        SpellCocoon.tick(level)
        SpellStarve.tick(level)
        SpellPacify.tick(level)
        SpellFrighten.tick(level)
        SpellSpiderAnchor.tick(level)
        MerchantDiscount.tick(level)
        HoglinShotgun.tick(level)
        GoatRam.tick(level)
        PandaSneeze.tick(level)
        BlockDamageAccumulator.tick(level)
        SpellMarksSync.tick(level)
        LoveFlareShows.tick(level)
        BondStore.tick(level)
        GraftTicker.tick(level)
        HollowTicker.tick(level)
        TranceTicker.tick(level)
        TranceRelease.tick(level)
        // Debts of entities that stayed loaded are settled once a second.
        if (level.method_8510() % 20L == 0L) DebtLedger.settleLoaded(level)
    }

    /**
     * Empties the static state of each listed system. SpellSpiderAnchor uses clearAll because its
     * clear takes a single player.
     */
    private fun clearAll() {
        BehaviorTracker.clear()
        BehaviorController.clear()
        ThreadCodexDreams.clear()
        LoveFlareShows.clear()
        SpellMarksSync.clear()
        TranceRelease.clear()
        BlockDamageAccumulator.clear()
        CamelHump.clear()
        CasterMemory.clear()
        GoatRam.clear()
        HarpoonTracker.clear()
        HoglinShotgun.clear()
        MerchantDiscount.clear()
        MoltenTrail.clear()
        OverloadTracker.clear()
        PandaSneeze.clear()
        RiderSpeed.clear()
        SpellAttackerMemory.clear()
        SpellBleed.clear()
        SpellCocoon.clear()
        SpellDesiccation.clear()
        SpellDrowning.clear()
        SpellFever.clear()
        SpellFrighten.clear()
        SpellNeutral.clear()
        SpellPacify.clear()
        SpellParasite.clear()
        SpellPlague.clear()
        SpellSchedule.clear()
        SpellShell.clear()
        SpellStarve.clear()
        SpellStun.clear()
        SpellVampirism.clear()
        SpellSpiderAnchor.clearAll()
        ZombieMarks.clear()
    }

    /** The fork, the trocar and thread feeding act on mobs through this hook; the items' own hooks pass. */
    private fun interact(player: class_1657, entity: class_1297, hand: class_1268): EventResult {
        // Reads the stack in the hand the event fired for, so an item acts only when its own hand
        // interacts.
        val stack = player.method_5998(hand)
        // Non-living entities pass at once, so neither item nor feeding ever sees them.
        val target = entity as? class_1309 ?: return EventResult.pass()
        if (stack.method_7909() is ResonanceTuningForkItem) {
            // A refused target stops the interaction there, as the fork's own FAIL says.
            val result = ResonanceTuningForkItem.dispatch(stack, player, target, hand)
            return when {
                // An accepted fork result ends the interaction as handled.
                result.method_23665() -> EventResult.interruptTrue()
                result == class_1269.field_5814 -> EventResult.interruptFalse()
                else -> EventResult.pass()
            }
        }
        // The trocar acts only for a server player whose trocar is not cooling down. A pierce that
        // returns false falls through to feeding.
        if (stack.method_7909() is TrocarItem && player is class_3222 && !player.method_7357().method_7904(stack.method_7909())) {
            val level = player.method_37908() as? class_3218 ?: return EventResult.pass()
            if (TrocarItem.pierce(stack, player, target, level)) return EventResult.interruptTrue()
        }
        // A soul-touched mob eats what the player offers it.
        return if (ThreadFeeding.feed(player, entity, hand)) EventResult.interruptTrue() else EventResult.pass()
    }

    /**
     * The order decides what reacts to a blow. The attacker memory and the trance check see every
     * server-side hit, even one the shell then absorbs; the parasite and desiccation see only hits
     * the shell let through.
     */
    private fun hurt(victim: class_1309, source: class_1282, amount: Float): EventResult {
        if (victim.method_37908().field_9236) return EventResult.pass()
        // This is null when the source has no causing entity or that entity is not living, which
        // keeps such hits out of the attacker memory.
        val attacker = source.method_5529() as? class_1309
        if (victim is class_3222 && attacker != null && attacker !== victim) SpellAttackerMemory.record(victim, attacker)
        // A blow from the one holding a mob's trance snaps its thread.
        if (victim is class_1308) TranceTicker.onHurt(victim, source.method_5529())
        // An absorbed hit is cancelled outright, so nothing below runs for it.
        if (SpellShell.absorb(victim, source)) return EventResult.interruptFalse()
        // Runs on the incoming amount, before any desiccation bonus, and its result does not
        // affect whether the hit is cancelled.
        SpellParasite.tryDetonate(victim, amount)
        // A desiccated target takes the whole hit again, bonus included, on the next tick.
        val bonus = SpellDesiccation.bonusFor(victim, source, amount)
        if (bonus > 0f) {
            // The original event is cancelled and the damage is dealt again with the bonus.
            // Passing the event as well would land the hit twice.
            SpellDesiccation.applyBonusDamage(victim, source, amount, bonus)
            return EventResult.interruptFalse()
        }
        return EventResult.pass()
    }

    /**
     * Killer rewards go only to a server player: the merchant discount gains one stack for each
     * count tryCashback returns, and none when it returns 0.
     */
    private fun died(victim: class_1309, source: class_1282) {
        // Deaths outside a server level are ignored entirely, including the forget calls at the
        // end.
        val level = victim.method_37908() as? class_3218 ?: return
        // The death position is read once and shared by the loot burn, the vampiric drain and the
        // feast beam.
        val at = victim.method_19538()
        ZombieMarks.raiseIfMarked(victim)
        PigMud.onDeath(victim)
        (source.method_5529() as? class_3222)?.let { killer ->
            repeat(MerchantDiscount.tryCashback(killer)) { MerchantDiscount.addStack(killer) }
        }
        // A burn is scheduled at the death position only when consumeBurnedLoot returns non-null
        // for the victim.
        if (MoltenTrail.consumeBurnedLoot(victim) != null) MoltenTrail.scheduleLootBurn(level, at)
        // The heal is drawn uniformly from HEAL_MIN to HEAL_MAX inclusive, as nextInt of the width
        // plus one. For example, bounds 2 and 5 give nextInt(4), which is 0 to 3, so the heal is 2
        // to 5.
        SpellVampirism.casterOf(victim)?.let { caster ->
            val heal = SpellVampirism.HEAL_MIN + level.field_9229.method_43048(SpellVampirism.HEAL_MAX - SpellVampirism.HEAL_MIN + 1)
            SpellVampiricDrain.launch(level, at, caster, heal.toFloat())
        }
        SpellDesiccation.casterOf(victim)?.let { caster ->
            SpellFeastBeam.launch(level, at, caster)
            // The feast's hunger uses the same inclusive draw. It is added to the caster's food
            // together with FEAST_SATURATION_MOD.
            val hunger = ModsT2.HUSK_FEAST_HUNGER_MIN +
                level.field_9229.method_43048(ModsT2.HUSK_FEAST_HUNGER_MAX - ModsT2.HUSK_FEAST_HUNGER_MIN + 1)
            caster.method_7344().method_7585(hunger, ModsT2.FEAST_SATURATION_MOD)
        }
        // The forget calls come last, after both casterOf lookups above have run for the victim.
        SpellDesiccation.forget(victim)
        SpellParasite.forget(victim)
        SpellVampirism.forget(victim)
    }
}
