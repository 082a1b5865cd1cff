package io.github.zallenex.hexlove.marriage

import java.util.UUID

import net.minecraft.class_1799
import net.minecraft.class_2487

/**
 * The Soulbound Ring's record on its stack: the owner it is bound to and, once its owner is
 * married, the partner and the marriage's colours.
 */
object RingData {
    private const val KEY = "hexlove:ring"
    private const val UNMARRIED_AURA = 0xFF7FB0

    /** The owner the ring is bound to, or null. */
    fun boundTo(stack: class_1799): UUID? = tag(stack)?.takeIf { it.method_25928("owner") }?.method_25926("owner")

    /** Binds the ring to [owner], dropping any marriage it carried. */
    fun bind(stack: class_1799, owner: UUID, ownerName: String) {
        val tag = class_2487()
        tag.method_25927("owner", owner)
        tag.method_10582("ownerName", ownerName)
        stack.method_7948().method_10566(KEY, tag)
    }

    /** Writes [owner]'s marriage to [partner], with its colours, onto the ring. */
    fun marry(stack: class_1799, owner: UUID, partner: UUID, colour: Int, accentColour: Int, ownerName: String, partnerName: String?) {
        bind(stack, owner, ownerName)
        val tag = stack.method_7948().method_10562(KEY)
        tag.method_25927("partner", partner)
        partnerName?.let { tag.method_10582("partnerName", it) }
        tag.method_10569("colour", colour)
        tag.method_10569("accentColour", accentColour)
    }

    /** The colour the ring glows with: its marriage's colour, or the plain ring's. */
    fun auraColor(stack: class_1799): Int =
        tag(stack)?.takeIf { it.method_10545("colour") }?.method_10550("colour") ?: UNMARRIED_AURA

    private fun tag(stack: class_1799): class_2487? =
        stack.method_7969()?.takeIf { it.method_10545(KEY) }?.method_10562(KEY)
}
