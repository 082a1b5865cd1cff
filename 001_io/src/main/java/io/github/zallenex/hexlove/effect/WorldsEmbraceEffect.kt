/*
 * A beneficial status effect giving 10% more movement speed as a total multiplier and a flat +1
 * luck at level I.
 */
package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_1322
import net.minecraft.class_4081
import net.minecraft.class_5134

class WorldsEmbraceEffect : class_1291(class_4081.field_18271, 0xD67CFF) {
    init {
        method_5566(class_5134.field_23719, "6820f774-4f8a-47d7-bf3f-b142005f5a71", 0.10, class_1322.class_1323.field_6331)
        // The flat bonus is added before any multipliers, and at level II the amplifier scaling
        // doubles it to +2.
        method_5566(class_5134.field_23726, "41631fd4-8a73-4dde-bd4e-2da28a241943", 1.00, class_1322.class_1323.field_6328)
    }
}
