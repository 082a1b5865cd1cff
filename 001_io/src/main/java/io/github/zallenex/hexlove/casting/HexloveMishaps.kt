package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.mishaps.Mishap

import io.github.zallenex.hexlove.casting.mishaps.MishapBoundHeart
import io.github.zallenex.hexlove.casting.mishaps.MishapBrokenHeart
import io.github.zallenex.hexlove.casting.mishaps.MishapDisallowed
import io.github.zallenex.hexlove.casting.mishaps.MishapForbiddenUnion
import io.github.zallenex.hexlove.casting.mishaps.MishapImmune
import io.github.zallenex.hexlove.casting.mishaps.MishapSelfLove
import io.github.zallenex.hexlove.casting.mishaps.MishapSoulbindInstruction
import io.github.zallenex.hexlove.casting.mishaps.MishapTithePayment

import net.minecraft.class_1297
import net.minecraft.class_3222

/** The mishaps hexlove's actions throw, one factory each. */
object HexloveMishaps {
    /** [entity] is heartbroken and refuses every bond. */
    fun brokenHeart(entity: class_1297): Mishap = MishapBrokenHeart(entity)

    /** [entity] was asked to love itself. */
    fun selfLove(entity: class_1297): Mishap = MishapSelfLove(entity)

    /** [entity] is married and its heart belongs to [spouse] (null when the spouse is offline). */
    fun boundHeart(entity: class_1297, spouse: class_3222?): Mishap = MishapBoundHeart(entity, spouse)

    /** [entity] cannot be touched by this spell. */
    fun immune(entity: class_1297): Mishap = MishapImmune(entity)

    /** The server config switched [feature] off. */
    fun disallowed(feature: String): Mishap = MishapDisallowed(feature)

    /** Soulbind was given the wrong things; [reason] names which. */
    fun soulbindInstruction(reason: String): Mishap = MishapSoulbindInstruction(reason)

    /** [subject] and [master] may not be joined. */
    fun forbiddenUnion(subject: class_1297, master: class_1297): Mishap = MishapForbiddenUnion(subject, master)

    /** The tithe owed to [recipient] cannot be paid; [reason] names why. */
    fun tithePayment(recipient: class_1297, reason: String): Mishap = MishapTithePayment(recipient, reason)
}
