package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellHoming

import net.minecraft.class_1309

/** Shulker: unblockable, and steers toward the nearest living entity within range. */
internal object ShulkerHoming : (SpellCtx) -> Unit {
	override fun invoke(ctx: SpellCtx) {
		val motile = ctx.motile ?: return
		// Set before any target lookup, so it holds even when no target is found.
		motile.ignoresBlocks = true
		// The id is stored as a Double flag and turned back with toInt.
		val currentTarget = when (val stored = ctx.flags["shulker.target"]) {
			null -> {
				// No target stored yet: take the nearest living entity and remember it
				val found = ModsT3.nearbyLiving(ctx, motile.currentPos(), 32.0)
					.minByOrNull { it.method_19538().method_1022(motile.currentPos()) } ?: return
				ctx.setFlag("shulker.target", found.method_5628().toDouble())
				found
			}
			// Keep following the stored entity while it is alive
			else -> (ctx.level.method_8469(stored.toInt()) as? class_1309)?.takeIf { it.method_5805() } ?: return
		}
		SpellHoming.steer(ctx, motile, currentTarget, pull = 0.8, priority = 4.0)
	}
}
