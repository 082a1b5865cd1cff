/*
 * Sends one message from server to client holding two optional class_243 positions with a distance
 * between them. The wire order is: optional position, then the jealousyDistance double, then
 * optional sirenPosition. The two private helpers define the optional layout, and decode must read
 * the fields in the same order that encode writes them.
 */
package io.github.zallenex.hexlove.networking.msg

import java.util.Optional

import net.minecraft.class_243
import net.minecraft.class_2540

/**
 * Writes a presence boolean first, then the three doubles field_1352, field_1351 and field_1350,
 * but only when a value is present. An empty Optional costs a single boolean.
 */
private fun class_2540.writeOptionalVec3(value: Optional<class_243>) {
    writeBoolean(value.isPresent)
    value.ifPresent { vec3 ->
        writeDouble(vec3.field_1352)
        writeDouble(vec3.field_1351)
        writeDouble(vec3.field_1350)
    }
}

/**
 * Mirrors writeOptionalVec3. Kotlin evaluates the three readDouble arguments left to right, so the
 * first double written becomes the first constructor argument.
 */
private fun class_2540.readOptionalVec3(): Optional<class_243> =
    if (readBoolean()) Optional.of(class_243(readDouble(), readDouble(), readDouble())) else Optional.empty()

/**
 * Server → client: where the player's beloved and Siren caller stand, and how far the jealous
 * guard is (-1 for none).
 */
data class MsgSyncBondTargetS2C(
    val position: Optional<class_243>,
    val jealousyDistance: Double,
    val sirenPosition: Optional<class_243>,
) : HexloveMessageS2C {
    companion object : HexloveMessageCompanion<MsgSyncBondTargetS2C> {
        override val type = MsgSyncBondTargetS2C::class.java

        /**
         * If this read order ever drifts from encode, every later byte is misread.
         */
        override fun decode(buf: class_2540) =
            MsgSyncBondTargetS2C(buf.readOptionalVec3(), buf.readDouble(), buf.readOptionalVec3())

        override fun MsgSyncBondTargetS2C.encode(buf: class_2540) {
            buf.writeOptionalVec3(position)
            buf.writeDouble(jealousyDistance)
            buf.writeOptionalVec3(sirenPosition)
        }
    }
}
