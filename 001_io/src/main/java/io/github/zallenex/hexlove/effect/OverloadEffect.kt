/*
 * A harmful status effect that adds no attribute modifiers, only a category and color.
 */
package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_4081

class OverloadEffect : class_1291(class_4081.field_18272, 0x4A4444)
