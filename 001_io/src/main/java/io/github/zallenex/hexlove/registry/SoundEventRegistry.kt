package io.github.zallenex.hexlove.registry

import net.minecraft.class_2378
import net.minecraft.class_3414
import net.minecraft.class_7923

/**
 * Supplies the sound-event registry.
 * Reads the shared registry field on every call; nothing is cached here.
 */
internal object SoundEventRegistry : () -> class_2378<class_3414> {
    override fun invoke(): class_2378<class_3414> = class_7923.field_41172
}
