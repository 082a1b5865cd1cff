package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_4081
import net.minecraft.class_5134

class HumiliationEffect : class_1291(class_4081.field_18272, 0xF2ECEC) {
    init {
        // Negative amounts under the same operation as the chimera bonuses: -0.50 and -0.30 here.
        method_5566(class_5134.field_23721, "d2a3c4e5-7f1b-4d9a-8c2e-5b0f3e1a6d8c", -0.50, class_1322.class_1323.field_6331)
        method_5566(class_5134.field_23719, "e4b5d6f7-8a2c-4e1b-9d3f-6c0e2a4b7f1d", -0.30, class_1322.class_1323.field_6331)
    }
}
