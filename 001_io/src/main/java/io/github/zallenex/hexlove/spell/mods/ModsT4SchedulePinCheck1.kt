/*
 * A level callback that starts a pin check for the victim, with a window ending 15 ticks after
 * startTick and no collision recorded.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_3218

internal class ModsT4SchedulePinCheck1(
	@JvmField val victimId: Int,
	@JvmField val startTick: Long,
) : (class_3218) -> Unit {
	override fun invoke(lvl: class_3218) {
		ModsT4.checkPinTick(lvl, this.victimId, this.startTick, this.startTick + 15, false)
	}
}
