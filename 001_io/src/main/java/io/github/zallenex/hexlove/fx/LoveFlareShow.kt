package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.item.LoveFlare
import net.minecraft.class_243

/**
 * State of one running flare show: which [flare], where it started, its right axis,
 * and how long it has been running.
 */
class LoveFlareShow(val flare: LoveFlare, val origin: class_243, val right: class_243, var age: Int = 0)
