package io.github.zallenex.hexlove.world

import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.compat.AccessoryRingAccess
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.nature.ChimeraNature
import io.github.zallenex.hexlove.nature.ChimeraNatures
import io.github.zallenex.hexlove.nature.DietVerdict
import io.github.zallenex.hexlove.nature.NatureHooks
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.worldsoul.WorldAffection

import java.util.UUID

import net.minecraft.class_1799
import net.minecraft.class_1802

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WorldBondsTest : StageTest() {
    private val server = stage.server

    @Test
    fun `marrying rewrites the partners' worn rings and binds their affection until the vow is severed`() {
        val a = stage.join("a")
        val b = stage.join("b")
        val ring = class_1799(HexloveItems.SOULBOUND_RING.value)
        RingData.bind(ring, a.method_5667(), "a")
        AccessoryRingAccess.install { p -> if (p === a) listOf(AccessoryRingAccess.EquippedRing(ring) {}) else emptyList() }

        MarriageManager.marry(server, a, b, 0x3355AA, 0xFFEEDD)
        assertEquals(b.method_5667(), MarriageManager.spouseOf(server, a.method_5667()))
        assertTrue(MarriageManager.permitsAffection(server, a, b.method_5667()))
        assertFalse(MarriageManager.permitsAffection(server, a, UUID.randomUUID()))
        assertEquals(0x3355AA, RingData.auraColor(ring))

        MarriageManager.sever(server, b.method_5667())
        assertFalse(MarriageManager.isActive(server, a.method_5667()))
        assertTrue(MarriageManager.permitsAffection(server, a, UUID.randomUUID()))
        assertEquals(a.method_5667(), RingData.boundTo(ring))
        assertTrue(RingData.auraColor(ring) != 0x3355AA)
    }

    @Test
    fun `a banked debt is paid from the debtor's health to its creditor`() {
        val debtor = stage.join("debtor")
        val creditor = stage.join("creditor")
        creditor.method_6033(5f)
        val data = HexloveWorldData.get(server)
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
        WorldAffection.onAnimalTamed(p)
        WorldAffection.onAnimalFed(p)
        assertEquals(4.5, HexloveWorldData.get(server).soulMemory(p.method_5667()).charge, 1e-9)
    }

    @Test
    fun `a nature is exclusive and decides what its player chews, digs and is feared for`() {
        val p = stage.join("chimera")
        val wheat = class_1799(class_1802.field_8861, 3)
        val bone = class_1799(class_1802.field_8606)
        ChimeraNatures.apply(p, ChimeraNature.SERENE, 200)
        assertEquals(DietVerdict.CHEWABLE, NatureHooks.dietVerdict(p, wheat))
        assertNull(NatureHooks.dietVerdict(p, bone))
        assertTrue(NatureHooks.digSpeedMultiplier(p) > 1f)
        assertEquals(wheat, NatureHooks.finishChewing(wheat, p.method_37908(), p))
        assertEquals(2, wheat.method_7947())

        ChimeraNatures.apply(p, ChimeraNature.FEROCIOUS, 200)
        assertFalse(ChimeraNatures.isSerene(p))
        assertEquals(DietVerdict.CHEWABLE, NatureHooks.dietVerdict(p, bone))
        assertNull(NatureHooks.finishChewing(wheat, p.method_37908(), p))
        assertTrue(NatureHooks.blocksFerociousTrade(p))
        assertTrue(NatureHooks.ferociousPanicRange(p) > 0f)
    }
}
