// Stand-in for Hex Casting's NBTHelper: reading and editing an item stack's NBT by key.
package at.petrak.hexcasting.api.utils

import net.minecraft.class_1799

object NBTHelper {
    @JvmStatic
    fun hasString(stack: class_1799, key: String): Boolean = stack.method_7969()?.method_10545(key) == true

    @JvmStatic
    fun getString(stack: class_1799, key: String): String? =
        stack.method_7969()?.takeIf { it.method_10545(key) }?.method_10558(key)

    @JvmStatic
    fun remove(stack: class_1799, key: String) {
        stack.method_7969()?.method_10551(key)
    }
}
