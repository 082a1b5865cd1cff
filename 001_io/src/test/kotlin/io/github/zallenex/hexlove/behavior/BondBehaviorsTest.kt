/*
 * Tests what bonds make mobs do on the Stage world. Each test sets a bond, graft or hollow state
 * directly through BondStore or ThreadStore, ticks the server, and then asserts on position,
 * attack target or stored state. Most mobs come from the mob helper, which spawns kin animals with
 * method_5875(true), so distances change only through AI movement. The slime tests lay a row of
 * blocks instead, so their hops have ground to land on. The companion supplies extra entity kinds,
 * and around() collects results from a box centred on the origin.
 */
package io.github.zallenex.hexlove.behavior

import at.petrak.hexcasting.api.casting.eval.env.PlayerBasedCastEnv
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.CastingVM
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.EntityIota


import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CourtshipKind
import io.github.zallenex.hexlove.behavior.goals.ClimbGoal
import io.github.zallenex.hexlove.bond.Desire
import io.github.zallenex.hexlove.bond.GraftState
import io.github.zallenex.hexlove.bond.HollowState
import io.github.zallenex.hexlove.bond.JealousyBond
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.SirenState
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.bond.bonds
import io.github.zallenex.hexlove.casting.actions.spells.OpCupidsCharm
import io.github.zallenex.hexlove.charm.CourtshipManager
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.Chimera
import io.github.zallenex.hexlove.entity.SpeechBubble
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.soul.DeliriumTicker
import io.github.zallenex.hexlove.soul.ZallenexEasterEgg

import java.util.UUID

import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1303
import net.minecraft.class_1311
import net.minecraft.class_1428
import net.minecraft.class_1542
import net.minecraft.class_1621
import net.minecraft.class_1642
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_7298

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** What bonds make mobs do on the stand-in world, tick by tick. */
class BondBehaviorsTest : StageTest() {
    /**
     * OTHER is registered like KIN, so a mob can turn into it and it can pair with KIN as a second
     * kind. The other three are only built, not registered.
     */
    companion object {
        private val OTHER: class_1299<class_1428> = Stage.type("other")
        private val ZOMBIE: class_1299<class_1642> = class_1299.class_1300.method_5903(::class_1642, class_1311.field_6302).method_5905("zombie")
        private val ALLAY: class_1299<class_7298> = class_1299.class_1300.method_5903(::class_7298, class_1311.field_17715).method_5905("allay")
        private val SLIME: class_1299<class_1621> =
            class_1299.class_1300.method_5903(::class_1621, class_1311.field_6302).method_17687(0.5f, 0.5f).method_5905("slime")
    }

    /** Nothing stands on ground here: every body floats where it is put. */
    private fun mob(x: Double, type: class_1299<class_1428> = Stage.KIN) = stage.animal(x, type = type).apply { method_5875(true) }

    /**
     * Collects every entity of type T in a box 200 blocks across centred on the origin, which
     * covers every position these tests use (up to x 30).
     */
    private inline fun <reified T : class_1297> around(): List<T> =
        level.method_8390(T::class.java, class_238.method_30048(class_243.field_1353, 200.0, 200.0, 200.0)) { true }

    @Test
    fun `a mob in love follows its lover and turns on whoever hurts them`() {
        val lover = stage.join("lover").apply { method_5875(true) }
        val mob = mob(14.0)
        BondStore.setLove(mob, LoveBond(lover.method_5667(), LoveBond.PERMANENT))
        // The mob starts at x 14. After 60 ticks it must be below x 10, so it has moved toward its
        // lover.
        stage.tick(60)
        assertTrue(mob.method_23317() < 10.0, "came closer: ${mob.method_23317()}")

        val brute = mob(-2.0)
        // The lover takes 1 damage from a source credited to brute. Two ticks later, the bonded
        // mob must be targeting brute.
        lover.method_5643(lover.method_48923().method_48812(brute), 1f)
        stage.tick(2)
        assertSame(brute, mob.method_5968())
    }

    @Test
    fun `a slime in love hops to its lover`() {
        // A row of blocks at y -1 from x 0 to 14 gives the slime ground. Unlike the kin, it is not
        // made to float.
        for (x in 0..14) level.method_8501(class_2338(x, -1, 0), class_2246.field_10219.method_9564())
        val lover = stage.join("lover").apply { method_5875(true) }
        val slime = class_1621(SLIME, level).apply { method_5814(12.0, 0.0, 0.0); level.method_8649(this) }
        BondStore.setLove(slime, LoveBond(lover.method_5667(), LoveBond.PERMANENT))
        var highest = 0.0
        // Keeps the highest y seen over 100 ticks, because a hop shows only as a peak before the
        // slime lands again.
        repeat(100) { stage.tick(); highest = maxOf(highest, slime.method_23318()) }
        assertTrue(highest > 0.5 && slime.method_23317() < 8.0, "hopped ${highest} high to ${slime.method_23317()}")
    }

    @Test
    fun `a slime grafted with a piglin's greed hops to gold`() {
        for (x in 0..14) level.method_8501(class_2338(x, -1, 0), class_2246.field_10219.method_9564())
        // The dropped item at x 1 is the lure. The HOARD_GOLD desire must carry the slime from x
        // 12 to below x 8.
        level.method_8649(class_1542(level, 1.0, 0.0, 0.5, class_1799(class_1802.field_8695)))
        val slime = class_1621(SLIME, level).apply { method_5814(12.0, 0.0, 0.5); level.method_8649(this) }
        ThreadStore.setGraft(slime, GraftState(class_2960("minecraft", "piglin"), setOf(Desire.HOARD_GOLD), 80))
        stage.tick(100)
        assertTrue(slime.method_23317() < 8.0, "hopped to ${slime.method_23317()}")
    }

    @Test
    fun `a mob pierced by a trocar drops its fight and follows the holder, until the trocar leaves the hand`() {
        val holder = stage.join("holder").apply { method_5875(true) }
        holder.method_31548().method_5447(9, class_1799(HexloveItems.LAUDANUM.value, 4))
        holder.method_6122(class_1268.field_5808, class_1799(HexloveItems.TROCAR.value))
        val mob = mob(12.0)
        // Gives the mob a fight against a second kin, so the test can see the trocar clear its
        // target.
        mob.method_5980(mob(14.0))
        holder.method_7287(mob, class_1268.field_5808)
        stage.tick(60)
        assertNull(mob.method_5968())
        assertTrue(mob.method_23317() < 8.0, "came closer: ${mob.method_23317()}")

        // Emptying the main hand must end the trance within one tick.
        holder.method_6122(class_1268.field_5808, class_1799.field_8037)
        stage.tick(1)
        assertNull(ThreadStore.trance(mob))
    }

    @Test
    fun `a jealous mob strikes whoever comes near the one it guards, and drops the fight once it strays beyond the guard radius`() {
        val guarded = mob(0.0)
        val jealous = mob(1.5)
        val rival = mob(-1.0)
        // The jealousy runs for 400 ticks from now, longer than the 100 ticks this test ticks.
        BondStore.setJealousy(jealous, JealousyBond(guarded.method_5667(), level.method_8510() + 400))
        stage.tick(40)
        assertSame(rival, jealous.method_5968())
        // The rival was hurt while the guarded mob kept full health, so the jealous mob struck
        // only the rival.
        assertTrue(rival.method_6032() < rival.method_6063())
        assertEquals(guarded.method_6063(), guarded.method_6032())

        // Moving the guarded mob to x 16 takes the fight beyond the guard radius. The jealous mob
        // must drop its target and come back within 10 blocks of the guarded mob.
        guarded.method_5814(16.0, 0.0, 0.0)
        stage.tick(60)
        assertNull(jealous.method_5968())
        assertTrue(jealous.method_5739(guarded) < 10f, "came back: ${jealous.method_5739(guarded)}")
    }

    @Test
    fun `a siren's call draws a mob to its caller until it ends`() {
        val caller = mob(0.0)
        val lured = mob(12.0)
        // Nothing casts a siren's call; it comes with a mob's saved bonds.
        lured.bonds.siren = SirenState(caller.method_5667(), level.method_8510() + 40)
        // restoreBehavior makes the directly set siren state take effect, as it does for bonds
        // restored from a save.
        BondStore.restoreBehavior(lured)
        stage.tick(30)
        assertTrue(lured.method_23317() < 9.0, "came closer: ${lured.method_23317()}")
        // The call was set to end at now + 40. After 30 + 20 ticks that point has passed, so the
        // siren is cleared.
        stage.tick(20)
        assertNull(BondStore.siren(lured))
    }

    @Test
    fun `a courting pair breeds a baby of its kind, and a chimera pair a chimera`() {
        val ewe = mob(0.0)
        val ram = mob(1.0)
        CourtshipManager.begin(level, ewe, ram, CourtshipKind.SAME_SPECIES, 1)
        stage.tick(100)
        assertNull(BondStore.courtship(ewe))
        // Exactly one baby among all kin near the origin, so the first pair bred once.
        assertEquals(1, around<class_1428>().count { it.method_6109() })

        val a = mob(20.0)
        // A pair of different kinds at x 20 and 21, far enough from the first pair to be told
        // apart.
        val b = mob(21.0, OTHER)
        val breeding = HexloveServerConfig.config.breeding
        // A chimera chance of 1.0 makes the chimera certain. It is set back to 0.1 before the
        // assert, so a failing count does not leave it at 1.0.
        breeding.chimeraChance = 1.0
        CourtshipManager.begin(level, a, b, CourtshipKind.CHIMERA, 1)
        stage.tick(100)
        breeding.chimeraChance = 0.1
        assertEquals(1, around<Chimera>().size)
    }

    @Test
    fun `an unstable graft throws its host into fits until the graft is taken out`() {
        val host = mob(0.0)
        ThreadStore.setGraft(host, GraftState(class_2960("minecraft", "zombie"), emptySet(), 50, unstable = true))
        // Two ticks are enough for an unstable graft to start a fit with a current diet.
        stage.tick(2)
        assertNotNull(DeliriumTicker.currentDiet(host))
        // Clearing the graft removes the diet at once, without another tick.
        ThreadStore.clearGraft(host)
        assertNull(DeliriumTicker.currentDiet(host))
    }

    @Test
    fun `a host grafted with a climbing desire walks into a corner and lets the search go there`() {
        val host = mob(0.5)
        // Three blocks form a corner near x 3: one underfoot at x 3, one ahead at x 4 and one
        // beside it at z 1.
        for (wall in listOf(class_2338(3, -1, 0), class_2338(4, 0, 0), class_2338(3, 0, 1))) level.method_8501(wall, class_2246.field_10219.method_9564())
        ThreadStore.setGraft(host, GraftState(class_2960("minecraft", "spider"), setOf(Desire.CLIMB), 80))
        // Counts the ticks in which the host's goal selector has a ClimbGoal running.
        val climbing = (1..60).count { stage.tick(); host.field_6201.method_35115().any { it.method_19058() is ClimbGoal && it.method_19056() } }
        // 1 to 39 of 60 ticks: the climb must start, but it must not hold for most of the run.
        assertTrue(climbing in 1..39, "running $climbing of 60 ticks")
    }

    @Test
    fun `a husk given the easter-egg soul falls into a crisis, and cupid's charm wins it over`() {
        val player = stage.join("charmer", creative = true)
        val husk = mob(1.0)
        ThreadStore.setHollow(husk, HollowState(0))
        val thread = class_1799(HexloveItems.SOUL_THREAD.value)
        ThreadData.write(thread, ZallenexEasterEgg.DONOR, 100, emptySet(), null, null, null)
        player.method_6122(class_1268.field_5808, class_1799(HexloveItems.RESONANCE_TUNING_FORK.value))
        player.method_6122(class_1268.field_5810, thread)
        // Sneaking with the tuning fork in the main hand and the easter-egg thread in the off
        // hand, then using the fork on the hollow husk, is what puts the husk into a crisis.
        player.method_5660(true)
        player.method_7287(husk, class_1268.field_5808)
        assertNotNull(ThreadStore.crisis(husk))
        // The soul in crisis speaks from a bubble over the husk.
        stage.tick(21)
        assertEquals(1, around<SpeechBubble>().size)

        // The stack holds the husk, the player and 1.0 as OpCupidsCharm's arguments. Casting must
        // leave the crisis charmed and the husk in love with the player.
        val vm = CastingVM(CastingImage(listOf(EntityIota(husk), EntityIota(player), DoubleIota(1.0))), PlayerBasedCastEnv(player, class_1268.field_5808))
        assertNull(vm.execute(OpCupidsCharm))
        assertTrue(ThreadStore.crisis(husk)!!.charmed)
        assertEquals(player.method_5667(), BondStore.love(husk)?.target)
    }

    @Test
    fun `a hollow monster gives its killer no experience, and a hollow allay stays where it is pushed`() {
        val killer = stage.join("killer").apply { method_5875(true) }
        // Two zombies 10 blocks apart; only the first is made hollow.
        val (hollow, whole) = List(2) { class_1642(ZOMBIE, level).apply { method_5814(it * 10.0, 0.0, 0.0); method_5875(true); level.method_8649(this) } }
        ThreadStore.setHollow(hollow, HollowState(0))
        // 100 damage credited to the killer kills each zombie, so the count of experience orbs
        // tells them apart.
        for (zombie in listOf(hollow, whole)) zombie.method_5643(zombie.method_48923().method_48812(killer), 100f)
        // Only the whole one leaves an experience orb.
        assertEquals(1, around<class_1303>().size)

        // Two allays pushed alike: the hollow one's own AI step holds it where it is.
        val (held, free) = List(2) { class_7298(ALLAY, level).apply { method_5814(0.0, 0.0, 20.0 + it * 10); method_5875(true); level.method_8649(this) } }
        ThreadStore.setHollow(held, HollowState(0))
        // Both allays get the same push of 1 along x. After one tick the hollow one stays within
        // 0.1 of x 0, while the free one passes x 0.5.
        for (allay in listOf(held, free)) allay.method_18800(1.0, 0.0, 0.0)
        stage.tick()
        assertEquals(0.0, held.method_23317(), 0.1)
        assertTrue(free.method_23317() > 0.5)
    }

    @Test
    fun `a bonded slime's pieces keep its bonds when it dies, and a bonded mob's when it turns into another kind`() {
        // A size-2 slime. Killing it must leave two pieces, and both must carry its lover.
        val big = class_1621(SLIME, level).apply { method_7161(2, true); method_5875(true) }
        level.method_8649(big)
        val lover = UUID.randomUUID()
        BondStore.setLove(big, LoveBond(lover, LoveBond.PERMANENT))
        big.method_5643(big.method_48923().method_48830(), 100f)
        val pieces = around<class_1621>().filter { it !== big }
        assertEquals(listOf(lover, lover), pieces.map { BondStore.love(it)?.target })

        val mob = mob(30.0)
        BondStore.setLove(mob, LoveBond(lover, LoveBond.PERMANENT))
        // method_29243 turns the mob into the OTHER kind. The new entity must keep the love bond.
        val turned = mob.method_29243(OTHER, false)!!
        assertEquals(lover, BondStore.love(turned)?.target)
    }

    @Test
    fun `a player's bonds pass to the body they respawn in`() {
        val old = stage.join("old")
        val lover = UUID.randomUUID()
        old.bonds.love = LoveBond(lover, LoveBond.PERMANENT)
        old.bonds.hollow = HollowState(3)
        // Respawning builds a new player object, so both the love bond and the hollow state with
        // since 3 must be carried across to it.
        val reborn = stage.server.method_3760().method_14556(old, false)
        assertNotSame(old, reborn)
        assertEquals(lover, reborn.bonds.love?.target)
        assertEquals(3L, reborn.bonds.hollow?.since)
    }
}
