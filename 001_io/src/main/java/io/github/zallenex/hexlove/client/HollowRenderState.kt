package io.github.zallenex.hexlove.client

import kotlin.jvm.JvmStatic

import net.minecraft.class_1309

/**
 * Per-thread slot holding the living entity currently being rendered, so render code
 * can look up the entity's hollow phase via [ClientHollowState].
 */
@Suppress("unused")
object HollowRenderState {
    /**
     * Each thread gets its own slot. clear() removes the entry so no entity stays referenced.
     */
    private val current = ThreadLocal<class_1309>()

    @JvmStatic
    fun set(entity: class_1309) {
        current.set(entity)
    }

    @JvmStatic
    fun get(): class_1309? = current.get()

    @JvmStatic
    fun clear() {
        current.remove()
    }
}
