/*
 * A harmful status effect that multiplies movement speed by 0.7 and subtracts a flat 4 from attack
 * damage, so base damage 7 becomes 3 at level I.
 */
package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_4081
import net.minecraft.class_5134

class SnottedEffect : class_1291(class_4081.field_18272, 0x6FB53E) {
    init {
        method_5566(class_5134.field_23719, "6f2c1d34-9b41-4d2e-8a67-1c9d5e3b7a02", -0.30, class_1322.class_1323.field_6331)
        method_5566(class_5134.field_23721, "0d84b5c7-2e19-43a8-9f36-7b2e8c4d1a55", -4.0, class_1322.class_1323.field_6328)
    }
}
