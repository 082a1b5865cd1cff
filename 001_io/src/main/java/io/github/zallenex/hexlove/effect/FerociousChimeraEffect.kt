/*
 * A neutral status effect whose two total-multiplier modifiers raise attack damage and movement
 * speed by 20% each at level I, so damage 5 becomes 6.
 */
package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_4081
import net.minecraft.class_5134

class FerociousChimeraEffect : class_1291(class_4081.field_18273, 0x8E2B2B) {
    init {
        method_5566(class_5134.field_23721, "b7f4a1d3-5c2e-4f9b-8e1a-2d3f6c0b4e8a", 0.20, class_1322.class_1323.field_6331)
        method_5566(class_5134.field_23719, "c9e2b5f1-6d3a-4c8e-9b2f-4e1d7a3c5b0f", 0.20, class_1322.class_1323.field_6331)
    }
}
