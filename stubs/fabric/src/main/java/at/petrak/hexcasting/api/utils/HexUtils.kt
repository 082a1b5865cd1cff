// Stand-in for Hex Casting's HexUtils helpers: a translation key turned into a component.
@file:JvmName("HexUtils")

package at.petrak.hexcasting.api.utils

import net.minecraft.class_2561

/** This translation key with [args] filled in. */
fun String.asTranslatedComponent(vararg args: Any): class_2561 = class_2561.method_43469(this, *args)

/** This translation key, without arguments. */
val String.asTranslatedComponent: class_2561
    get() = class_2561.method_43471(this)
