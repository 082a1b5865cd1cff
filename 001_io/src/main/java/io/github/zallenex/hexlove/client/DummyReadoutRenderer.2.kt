package io.github.zallenex.hexlove.client

import net.minecraft.class_5617
import net.minecraft.class_8138

/**
 * Block-entity renderer that adds nothing to its base renderer.
 */
class DummyReadoutRenderer(context: class_5617.class_5618) : class_8138.class_8141(context)
