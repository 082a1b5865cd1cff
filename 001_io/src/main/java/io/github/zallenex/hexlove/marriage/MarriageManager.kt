package io.github.zallenex.hexlove.marriage

import io.github.zallenex.hexlove.compat.AccessoryRingAccess
import io.github.zallenex.hexlove.networking.BondSync
import io.github.zallenex.hexlove.world.HexloveWorldData
import io.github.zallenex.hexlove.world.MarriageRecord

import java.util.UUID

import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/**
 * Marriages between players, kept in [HexloveWorldData]. A married player's affection belongs to
 * the spouse; marrying and severing (the Vow Altar) rewrite the partners' worn rings and HUD.
 */
object MarriageManager {
    /** Whether [player] is married. */
    fun isActive(server: MinecraftServer, player: UUID): Boolean = HexloveWorldData.get(server).marriageOf(player) != null

    /** [player]'s spouse, or null. */
    fun spouseOf(server: MinecraftServer, player: UUID): UUID? = HexloveWorldData.get(server).marriageOf(player)?.other(player)

    /** Whether [player] may give affection to [target]: anyone while unmarried, only the spouse once married. */
    fun permitsAffection(server: MinecraftServer, player: class_1657, target: UUID): Boolean =
        spouseOf(server, player.method_5667())?.let { it == target } ?: true

    /** Marries [a] and [b] with the given colours, ending their earlier marriages. */
    fun marry(server: MinecraftServer, a: class_3222, b: class_3222, colour: Int, accentColour: Int): MarriageRecord {
        val record = MarriageRecord(a.method_5667(), b.method_5667(), true, server.method_30002().method_8510(), colour, accentColour)
        HexloveWorldData.get(server).addMarriage(record)
        for ((self, other) in listOf(a to b, b to a)) {
            rewriteRings(self) { RingData.marry(it, self.method_5667(), other.method_5667(), colour, accentColour, self.method_7334().name, other.method_7334().name) }
            BondSync.sync(self)
        }
        return record
    }

    /** Ends [player]'s marriage; the online partners' rings go back to plain bound rings. */
    fun sever(server: MinecraftServer, player: UUID): MarriageRecord? {
        val record = HexloveWorldData.get(server).endMarriage(player) ?: return null
        for (id in listOf(record.a, record.b)) {
            val p = server.method_3760().method_14602(id) ?: continue
            rewriteRings(p) { RingData.bind(it, id, p.method_7334().name) }
            BondSync.sync(p)
        }
        return record
    }

    /** Applies [write] to each worn ring bound to [player]. */
    private fun rewriteRings(player: class_3222, write: (class_1799) -> Unit) {
        for (ring in AccessoryRingAccess.equippedRings(player)) {
            if (RingData.boundTo(ring.stack) != player.method_5667()) continue
            write(ring.stack)
            ring.markChanged()
        }
    }
}
