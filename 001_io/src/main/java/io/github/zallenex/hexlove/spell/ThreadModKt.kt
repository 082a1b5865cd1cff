@file:JvmName("ThreadModKt")

package io.github.zallenex.hexlove.spell

/**
 * Declares one thread mod: builds a [ModSpec] for [path], applies [body] to it
 * and returns the built definition.
 */
fun mod(path: String, body: ModSpec.() -> Unit): ThreadMod =
    ModSpec(path).apply(body).build()
