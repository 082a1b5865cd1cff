package io.github.zallenex.hexlove.networking.msg

import java.util.UUID

import net.minecraft.class_2540

/**
 * The flag goes first; a null UUID writes nothing after it.
 */
fun class_2540.writeNullableUUID(uuid: UUID?) {
    writeBoolean(uuid != null)
    if (uuid != null) {
        method_10797(uuid)
    }
}

fun class_2540.readNullableUUID(): UUID? = if (readBoolean()) method_10790() else null
