package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_4081
import net.minecraft.class_5134

class SereneChimeraEffect : class_1291(class_4081.field_18273, 0x8FD46A) {
    init {
        // Unlike the ferocious effect, this adjusts only one attribute, and by -0.30.
        method_5566(class_5134.field_23721, "a3c1e2f0-4b7d-4e8a-9f2c-1d0e5b3a7c9f", -0.30, class_1322.class_1323.field_6331)
    }
}
