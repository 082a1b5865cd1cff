/*
 * Covers drawing a soul out of a mob and seating it back, first with the Resonance Tuning Fork and
 * then with the Vivisector bench. Every test works on a player joined through the client stage.
 * With the fork in the main hand, the player's offhand item and sneak flag decide whether it draws
 * or seats a thread. The Vivisector test runs the whole path: trocar pierce, docking at the bench,
 * node puzzle and heart messages, a finished thread in the bench, and the transplant button.
 */
package io.github.zallenex.hexlove.soul

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.ClientStageTest
import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CrisisState
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.bond.bonds
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.VivisectorMenu
import io.github.zallenex.hexlove.networking.msg.MsgVivisectorC2S
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveItems

import java.util.UUID

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3965

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Drawing souls out of mobs and seating them back: the Resonance Tuning Fork and the Vivisector. */
class SoulWorkTest : ClientStageTest() {
    companion object {
        /** A kind a wolf's soul hunts. */
        private val CHICKEN = Stage.type("chicken")
    }

    private val player = stage.joinAsClient("surgeon")

    @Test
    fun `the fork draws a bonded soul into a thread and seats it back in its husk`() {
        val mob = stage.animal(1.0)
        val lover = UUID.randomUUID()
        BondStore.setLove(mob, LoveBond(lover, LoveBond.PERMANENT))
        // Integrity 70 is carried into the drawn thread and then back into the mob.
        mob.bonds.soulIntegrity = 70
        ThreadStore.setCrisis(mob, CrisisState(0, Long.MAX_VALUE))
        player.method_6122(class_1268.field_5808, class_1799(HexloveItems.RESONANCE_TUNING_FORK.value))

        player.method_7287(mob, class_1268.field_5808)
        assertNotNull(ThreadStore.hollow(mob))
        assertNull(BondStore.love(mob))
        // The crisis leaves with the soul; the husk is left quiet.
        assertNull(ThreadStore.crisis(mob))
        // single() fails unless exactly one of the 36 inventory slots holds a soul thread.
        val thread = (0 until 36).map { player.method_31548().method_5438(it) }.single { it.method_31574(HexloveItems.SOUL_THREAD.value) }
        assertEquals(70, ThreadData.integrity(thread))
        // A husk has nothing left to draw.
        player.method_7287(mob, class_1268.field_5808)
        // Still one thread after the second use, so the husk gave nothing.
        assertEquals(1, (0 until 36).count { player.method_31548().method_5438(it).method_31574(HexloveItems.SOUL_THREAD.value) })

        // A copy goes to the offhand and the original is set to count 0, so only one thread
        // exists.
        player.method_6122(class_1268.field_5810, thread.method_7972())
        thread.method_7939(0)
        // Sneaking with a thread in the offhand makes the fork seat the thread instead of drawing
        // one.
        player.method_5660(true)
        player.method_7287(mob, class_1268.field_5808)
        assertNull(ThreadStore.hollow(mob))
        assertEquals(lover, BondStore.love(mob)?.target)
        assertNotNull(ThreadStore.crisis(mob))
        assertEquals(70, mob.bonds.soulIntegrity)
        // Seating leaves an amethyst jar in the offhand in place of the thread.
        assertTrue(player.method_6079().method_31574(HexloveItems.AMETHYST_JAR.value))
        // A mob that still has its soul takes no other.
        val spare = class_1799(HexloveItems.SOUL_THREAD.value).also { ThreadData.write(it, Stage.KIN, 10, emptySet(), null, null, null) }
        player.method_6122(class_1268.field_5810, spare)
        player.method_7287(mob, class_1268.field_5808)
        assertEquals(70, mob.bonds.soulIntegrity)
        // The spare thread keeps its count of 1, so it was not used up.
        assertEquals(1, spare.method_7947())
    }

    @Test
    fun `a husk grafted with a wolf's thread by the fork hunts the wolf's prey`() {
        val host = stage.animal(0.0).apply { method_5875(true) }
        val prey = stage.animal(4.0, type = CHICKEN).apply { method_5875(true) }
        player.method_6122(class_1268.field_5808, class_1799(HexloveItems.RESONANCE_TUNING_FORK.value))
        player.method_7287(host, class_1268.field_5808)
        val wolf = class_2960("minecraft", "wolf")
        // The thread carries the wolf's desires from ThreadDesires.forDonor, and the grafted host
        // acts on them.
        player.method_6122(class_1268.field_5810, class_1799(HexloveItems.SOUL_THREAD.value).also { ThreadData.write(it, wolf, 100, ThreadDesires.forDonor(wolf), null, null, null) })
        player.method_5660(true)
        player.method_7287(host, class_1268.field_5808)
        assertNull(ThreadStore.hollow(host))
        stage.tick(100)
        // The assertion holds only if the prey's method_6032 value has dropped below its
        // method_6063 value within 100 ticks.
        assertTrue(prey.method_6032() < prey.method_6063())
    }

    @Test
    fun `the vivisector docks a tranced mob, plays the node puzzle and heart through its messages, bottles the soul and transplants it`() {
        val pos = class_2338(2, 0, 0)
        level.method_8501(pos, HexloveBlocks.VIVISECTOR.value.method_9564())
        // The surgeon and the mob stand on the ground, so the bench's menu stays in reach.
        for (x in 0..1) level.method_8501(class_2338(x, -1, 0), class_2246.field_10219.method_9564())
        val bench = level.method_8321(pos) as VivisectorBlockEntity
        // 64 laudanum fuel the bench, and the transplant at the end must use some of it.
        bench.method_5447(VivisectorBlockEntity.FUEL_SLOT, class_1799(HexloveItems.LAUDANUM.value, 64))
        bench.method_5447(VivisectorBlockEntity.JAR_SLOT, class_1799(HexloveItems.AMETHYST_JAR.value))
        val mob = stage.animal(1.0)
        val trocar = class_1799(HexloveItems.TROCAR.value)
        player.method_6122(class_1268.field_5808, trocar)
        // The trocar pierces only for a player who carries laudanum.
        player.method_7287(mob, class_1268.field_5808)
        // Without laudanum in the inventory, no trance is set.
        assertNull(ThreadStore.trance(mob))
        player.method_31548().method_5447(9, class_1799(HexloveItems.LAUDANUM.value))
        player.method_7287(mob, class_1268.field_5808)
        // With one laudanum in inventory slot 9, the trance is set and held by the player.
        assertEquals(player.method_5667(), ThreadStore.trance(mob)?.holder)

        player.method_5660(true)
        // A hit on the top face at the centre of the bench block.
        val hit = class_3965(class_243.method_24953(pos), class_2350.field_11036, pos, false)
        // Sneaking and using the trocar on the bench docks the tranced mob and starts the NODES
        // phase.
        assertEquals(class_1269.field_21466, trocar.method_7981(class_1838(player, class_1268.field_5808, hit)))
        assertEquals(ProcedurePhase.NODES, bench.phase())

        MenuRegistry.openMenu(player, bench)
        assertTrue(player.field_7512 is VivisectorMenu)
        // The solver returns a bitmask of cells to click, and !! fails the test if it finds none.
        // Each set bit i in 0..63 is sent as a click on cell i; a mask of 0b101 clicks cells 0 and
        // 2.
        val clicks = NodePuzzleSolver.solve(bench.gridBits(), bench.jammedBits(), bench.gridSize(), bench.touchShape(), bench.seed())!!
        for (i in 0 until 64) if (clicks and (1L shl i) != 0L) MsgVivisectorC2S(MsgVivisectorC2S.Event.NODE_CLICK, i).sendToServer()
        assertEquals(ProcedurePhase.HEART, bench.phase())

        // A heart hit value of 2 followed by a phase advance moves the bench to DONE.
        MsgVivisectorC2S(MsgVivisectorC2S.Event.HEART_HIT, 2).sendToServer()
        MsgVivisectorC2S(MsgVivisectorC2S.Event.PHASE_ADVANCE, 0).sendToServer()
        assertEquals(ProcedurePhase.DONE, bench.phase())
        assertNotNull(ThreadStore.hollow(mob))
        val thread = bench.method_5438(VivisectorBlockEntity.THREAD_SLOT)
        // The finished thread sits in THREAD_SLOT with integrity 94, the value the mob has after
        // the transplant.
        assertEquals(94, ThreadData.integrity(thread))

        // The thread goes back into the husk, docked again by the trocar.
        stage.tick(21)
        player.method_7287(mob, class_1268.field_5808)
        trocar.method_7981(class_1838(player, class_1268.field_5808, hit))
        // The fuel count is read just before the transplant so the drop afterwards can be
        // measured.
        val laudanum = bench.method_5438(VivisectorBlockEntity.FUEL_SLOT).method_7947()
        // Pressing the transplant button through the open menu must report true.
        assertTrue(player.field_7512.method_7604(player, VivisectorMenu.TRANSPLANT_BUTTON))
        assertNull(ThreadStore.hollow(mob))
        assertEquals(94, mob.bonds.soulIntegrity)
        assertTrue(bench.method_5438(VivisectorBlockEntity.FUEL_SLOT).method_7947() < laudanum)
    }
}
