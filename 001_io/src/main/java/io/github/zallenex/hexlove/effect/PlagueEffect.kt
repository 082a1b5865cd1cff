/*
 * A harmful status effect with only a category and display color, no attribute modifiers.
 */
package io.github.zallenex.hexlove.effect

import net.minecraft.class_1291
import net.minecraft.class_4081

class PlagueEffect : class_1291(class_4081.field_18272, 0x3B7B34)
