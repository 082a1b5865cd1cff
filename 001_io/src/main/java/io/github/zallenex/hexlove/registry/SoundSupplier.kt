package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.Hexlove

import net.minecraft.class_3414

/** Supplies the sound event for the mod id `name`. */
internal class SoundSupplier(private val name: String) : () -> class_3414 by ({ class_3414.method_47908(Hexlove.id(name)) })
