/*
 * Declares a renderer subclass that only forwards its construction context and adds no behaviour
 * of its own.
 */
package io.github.zallenex.hexlove.client

import net.minecraft.class_5617
import net.minecraft.class_8138

class DummyReadoutRenderer(context: class_5617.class_5618) : class_8138.class_8141(context)
