/*
 * Holds a victim's id, the start and end ticks of its pin window and a collision flag, then
 * forwards all four to ModsT4.checkPinTick when the level runs it.
 */
package io.github.zallenex.hexlove.spell.mods

import net.minecraft.class_3218

internal class ModsT4CheckPinTick1(
	@JvmField val victimId: Int,
	@JvmField val startTick: Long,
	@JvmField val endTick: Long,
	@JvmField val nowCollided: Boolean,
) : (class_3218) -> Unit {
	override fun invoke(lvl: class_3218) {
		ModsT4.checkPinTick(lvl, this.victimId, this.startTick, this.endTick, this.nowCollided)
	}
}
