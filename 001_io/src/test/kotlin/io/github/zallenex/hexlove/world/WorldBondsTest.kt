/*
 * Covers the bonds kept at world level: marriage and what it does to worn rings, debts repaid from
 * health, the world soul's charge earned by kindness, and exclusive chimera natures. Each test
 * joins fresh players to the shared stage and reads state back through MarriageManager,
 * HexloveWorldData, RingData or ChimeraNatures. The wolf and villager entity types are built once
 * in the companion so that tests can make those mobs directly.
 */
package io.github.zallenex.hexlove.world

import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.compat.AccessoryRingAccess
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.nature.ChimeraNature
import io.github.zallenex.hexlove.nature.ChimeraNatures
import io.github.zallenex.hexlove.nature.NatureHooks
import io.github.zallenex.hexlove.registry.HexloveItems

import java.util.UUID

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1493
import net.minecraft.class_1646
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1914
import net.minecraft.class_2246
import net.minecraft.class_2338

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WorldBondsTest : StageTest() {
    companion object {
        private val WOLF: class_1299<class_1493> = class_1299.class_1300.method_5903(::class_1493, class_1311.field_6294).method_5905("wolf")
        private val VILLAGER: class_1299<class_1646> = class_1299.class_1300.method_5903(::class_1646, class_1311.field_17715).method_5905("villager")
    }

    private val server = stage.server

    @Test
    fun `marrying rewrites the partners' worn rings and binds their affection until the vow is severed`() {
        val a = stage.join("a")
        val b = stage.join("b")
        val ring = class_1799(HexloveItems.SOULBOUND_RING.value)
        RingData.bind(ring, a.method_5667(), "a")
        // Ring access is replaced so that only player a wears the ring; after marry, the ring's
        // aura equals the first colour passed, 0x3355AA.
        AccessoryRingAccess.install { p -> if (p === a) listOf(AccessoryRingAccess.EquippedRing(ring) {}) else emptyList() }

        MarriageManager.marry(server, a, b, 0x3355AA, 0xFFEEDD)
        assertEquals(b.method_5667(), MarriageManager.spouseOf(server, a.method_5667()))
        // Affection is permitted toward the spouse only while married; once b severs the vow, it
        // is permitted toward any UUID again.
        assertTrue(MarriageManager.permitsAffection(server, a, b.method_5667()))
        assertFalse(MarriageManager.permitsAffection(server, a, UUID.randomUUID()))
        assertEquals(0x3355AA, RingData.auraColor(ring))

        MarriageManager.sever(server, b.method_5667())
        assertFalse(MarriageManager.isActive(server, a.method_5667()))
        assertTrue(MarriageManager.permitsAffection(server, a, UUID.randomUUID()))
        // Severing keeps the ring bound to a but moves its aura off the wedding colour.
        assertEquals(a.method_5667(), RingData.boundTo(ring))
        assertTrue(RingData.auraColor(ring) != 0x3355AA)
    }

    @Test
    fun `a banked debt is paid from the debtor's health to its creditor`() {
        val debtor = stage.join("debtor")
        val creditor = stage.join("creditor")
        creditor.method_6033(5f)
        val data = HexloveWorldData.get(server)
        // Two debts of 4 and 2 to the same creditor are banked. settleOnLoad pays their sum of 6
        // from the debtor, who is left at 14, to the creditor, who goes from 5 to 11, and the debt
        // drops to 0.
        data.addDebt(debtor.method_5667(), 4f, creditor.method_5667(), 0)
        data.addDebt(debtor.method_5667(), 2f, creditor.method_5667(), 0)

        DebtLedger.settleOnLoad(debtor)
        assertEquals(14f, debtor.method_6032(), 0.001f)
        assertEquals(11f, creditor.method_6032(), 0.001f)
        assertEquals(0f, data.debtOf(debtor.method_5667()))
    }

    @Test
    fun `kindness to animals charges the world soul's memory of the player`() {
        val p = stage.join("kind")
        p.method_6122(class_1268.field_5808, class_1799(class_1802.field_8861))
        // Hand-feeding an animal plus the wolf call with p must together leave a charge of 4.5,
        // compared as a double within 1e-9.
        p.method_7287(stage.animal(), class_1268.field_5808)
        class_1493(WOLF, level).method_6170(p)
        assertEquals(4.5, HexloveWorldData.get(server).soulMemory(p.method_5667()).charge, 1e-9)
    }

    @Test
    fun `a nature is exclusive and decides what its player chews, digs and trades`() {
        val p = stage.join("chimera").apply { method_5875(true); method_7344().method_7580(10) }
        val ground = class_2246.field_10219.method_9564()
        // Baseline value from method_26165 before any nature; once p is serene, the same call must
        // return more.
        val bareHanded = ground.method_26165(p, level, class_2338.field_10980)
        val wheat = class_1799(class_1802.field_8861, 3)
        ChimeraNatures.apply(p, ChimeraNature.SERENE, 200)
        p.method_6122(class_1268.field_5808, wheat)
        // While serene, p eats one of the 3 wheat within 40 ticks; method_7580(10) first set the
        // value that the stew test treats as food.
        wheat.method_7913(level, p, class_1268.field_5808)
        stage.tick(40)
        assertEquals(2, p.method_6047().method_7947())
        assertTrue(ground.method_26165(p, level, class_2338.field_10980) > bareHanded)

        ChimeraNatures.apply(p, ChimeraNature.FEROCIOUS, 200)
        // Applying ferocious clears serene, so natures don't stack.
        assertFalse(ChimeraNatures.isSerene(p))
        val bone = class_1799(class_1802.field_8606)
        p.method_6122(class_1268.field_5808, bone)
        bone.method_7913(level, p, class_1268.field_5808)
        // While ferocious, p can start using a bone, the villager refuses to trade with
        // class_1269.field_5814, and ferociousPanicRange is positive.
        assertTrue(p.method_6115())
        val villager = class_1646(VILLAGER, level).apply { method_8264().add(class_1914(class_1799(class_1802.field_8687), bone)) }
        assertEquals(class_1269.field_5814, p.method_7287(villager, class_1268.field_5808))
        assertTrue(NatureHooks.ferociousPanicRange(p) > 0f)
    }
}
