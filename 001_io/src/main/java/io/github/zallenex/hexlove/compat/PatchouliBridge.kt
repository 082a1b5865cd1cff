package io.github.zallenex.hexlove.compat

import io.github.zallenex.hexlove.Hexlove
import net.minecraft.class_2960
import net.minecraft.class_3222
import java.lang.reflect.Method

/**
 * Opens a Patchouli book for a player.
 *
 * The API is reached by reflection once and cached, and every call is guarded: if Patchouli
 * is not where we expect, this quietly does nothing. [broken] flips on the first failure and
 * we stop resolving it from then on.
 */
object PatchouliBridge {

    private const val API_CLASS = "vazkii.patchouli.api.PatchouliAPI"
    /**
     * The escaped $ gives the binary name Class.forName needs for a nested type.
     */
    private const val API_INTERFACE = "vazkii.patchouli.api.PatchouliAPI\$IPatchouliAPI"

    private var broken = false
    private var api: Any? = null
    private var openBookGui: Method? = null

    /** Open [book] for [player]. Silent no-op if Patchouli is unavailable. */
    fun open(player: class_3222, book: class_2960) {
        // Nothing here resets broken, so one failure disables the bridge until restart.
        if (broken) return
        val handle = resolve() ?: return
        try {
            openBookGui?.invoke(handle, player, book)
        } catch (error: Throwable) {
            disable("could not open $book", error)
        }
    }

    private fun resolve(): Any? {
        // Reflection runs only until the first success; after that the cached instance is reused.
        api?.let { return it }
        return try {
            val getApi = Class.forName(API_CLASS).getMethod("get")
            val instance = getApi.invoke(null)
            // The method comes from the interface but is invoked on the instance returned by get.
            openBookGui = Class.forName(API_INTERFACE)
                .getMethod("openBookGUI", class_3222::class.java, class_2960::class.java)
            // api is stored only after both lookups succeed, so a later call never sees api
            // without openBookGui.
            api = instance
            instance
        } catch (error: Throwable) {
            disable("Patchouli API is not reachable", error)
            null
        }
    }

    /**
     * Clears both cached handles as well, so nothing stale is kept after a failure.
     */
    private fun disable(what: String, cause: Throwable) {
        broken = true
        api = null
        openBookGui = null
        Hexlove.LOGGER.error("Patchouli bridge disabled: {}", what, cause)
    }
}
