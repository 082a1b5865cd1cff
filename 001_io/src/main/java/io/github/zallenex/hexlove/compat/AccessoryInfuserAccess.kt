package io.github.zallenex.hexlove.compat

import io.github.zallenex.hexlove.Hexlove
import net.minecraft.class_1657
import net.minecraft.class_1799

/**
 * Reads the worn accessory infuser, without compiling against Accessories.
 *
 * Same trick as [AccessoryBeltAccess]: the bridge is installed at init if Accessories loads, so
 * a missing Accessories costs nothing.
 */
object AccessoryInfuserAccess {

    /**
     * Null until install; a later install replaces the earlier lookup.
     */
    private var lookup: ((class_1657) -> class_1799)? = null

    /** Called at startup when Accessories is present. */
    fun install(worn: (class_1657) -> class_1799) {
        lookup = worn
    }

    /** The worn infuser, or empty. Never throws. */
    fun wornInfuser(player: class_1657): class_1799 = runCatching {
        // An empty stack from the bridge is reported as field_8037.
        lookup?.invoke(player)?.takeIf { !it.method_7960() } ?: class_1799.field_8037
    }.getOrElse {
        // One exception disables the bridge.
        lookup = null
        // From here on every call returns field_8037 without calling the bridge, until install
        // runs again.
        Hexlove.LOGGER.error("Accessory Infuser bridge failed; falling back to inventory only", it)
        class_1799.field_8037
    }
}
