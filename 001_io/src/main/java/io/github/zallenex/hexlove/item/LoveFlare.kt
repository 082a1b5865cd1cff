/*
 * Defines a fixed set of love flares, each pairing a show length and peak tick, lift and levitate
 * flags, a sound and a package of effects for viewers. Sounds and effects are held as lambdas, so
 * the registry values behind them are read only when a lambda is invoked, not when the enum is
 * built. The checks in both init blocks run as each constant is constructed, so a bad constant
 * fails while the enum class itself is initializing.
 */
package io.github.zallenex.hexlove.item

import at.petrak.hexcasting.common.lib.HexMobEffects
import io.github.zallenex.hexlove.registry.HexloveSounds
import net.minecraft.class_1291
import net.minecraft.class_1294
import net.minecraft.class_3414

/**
 * A love flare: a timed show with its own sound and a package of effects handed to whoever
 * watches it.
 */
enum class LoveFlare(
	val id: String,
	/** How long the show lasts, in ticks. */
	val showTicks: Int,
	/** When, into [showTicks], the flare peaks. */
	val climaxTick: Int,
	/** Whether the flare lifts its subject. */
	val lifts: Boolean,
	/** Whether the flare levitates its subject. */
	val levitates: Boolean,
	/** The sound the flare plays. */
	val voice: () -> class_3414,
	/** Effects given to the viewers; must not be empty. */
	val viewerPackage: List<EffectSpec>,
) {
	/**
	 * Peaks late, at tick 100 of 120, five sixths of the way through the show. Amplifier 1 is the
	 * second effect level, since 0 is the first.
	 */
	BLUSH("blush_flare", showTicks = 120, climaxTick = 100, lifts = false, levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_BLUSH.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5924 }, amplifier = 1, ticks = 200),
			EffectSpec({ class_1294.field_5898 }, amplifier = 0, ticks = 600),
		),
	),
	/**
	 * Peaks just past halfway, at tick 105 of 200.
	 */
	HEARTBLOOM(
		"heartbloom_cascade",
		showTicks = 200,
		climaxTick = 105,
		lifts = false,
		levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_HEARTBLOOM.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5924 }, amplifier = 0, ticks = 300),
			EffectSpec({ class_1294.field_5922 }, amplifier = 0, ticks = 100),
			EffectSpec({ class_1294.field_5904 }, amplifier = 0, ticks = 900),
		),
	),
	/**
	 * The only flare that both lifts and levitates; it peaks just before mid-show, at tick 55 of
	 * 120.
	 */
	HEARTCORE(
		"amethyst_heartcore",
		showTicks = 120,
		climaxTick = 55,
		lifts = true,
		levitates = true,
		voice = { HexloveSounds.LOVE_FLARE_HEARTCORE.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5912 }, amplifier = 0, ticks = 1200),
			EffectSpec({ class_1294.field_5925 }, amplifier = 0, ticks = 3600),
			EffectSpec({ class_1294.field_5913 }, amplifier = 1, ticks = 1200),
		),
	),
	/**
	 * Peaks early, at tick 20 of 160, and hands out a single effect lasting 7800 ticks, 390
	 * seconds at 20 ticks per second.
	 */
	FIREWORKS(
		"lovers_fireworks",
		showTicks = 160,
		climaxTick = 20,
		lifts = false,
		levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_FIREWORKS.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5904 }, amplifier = 0, ticks = 7800),
		),
	),
	/**
	 * Mixes an effect from class_1294 with one from the HexMobEffects registry; both are fetched
	 * through the same lambda shape.
	 */
	VOW(
		"vow_signature",
		showTicks = 120,
		climaxTick = 70,
		lifts = false,
		levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_VOW.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5926 }, amplifier = 0, ticks = 9600),
			EffectSpec({ HexMobEffects.ENLARGE_GRID }, amplifier = 0, ticks = 2400),
		),
	),
	/**
	 * Lifts without levitating, the reverse of REQUIEM.
	 */
	ARIA("sirens_aria", showTicks = 120, climaxTick = 20, lifts = true, levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_ARIA.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5923 }, amplifier = 0, ticks = 3600),
			EffectSpec({ class_1294.field_5900 }, amplifier = 0, ticks = 1200),
			EffectSpec({ class_1294.field_5912 }, amplifier = 0, ticks = 300),
		),
	),
	EMBER("jealous_ember", showTicks = 120, climaxTick = 45, lifts = false, levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_EMBER.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5910 }, amplifier = 1, ticks = 1200),
			EffectSpec({ class_1294.field_5918 }, amplifier = 0, ticks = 4200),
			EffectSpec({ class_1294.field_5904 }, amplifier = 0, ticks = 1200),
		),
	),
	/**
	 * Peaks at exactly half its 140-tick show.
	 */
	EMBRACE("chimeras_embrace", showTicks = 140, climaxTick = 70, lifts = false, levitates = false,
		voice = { HexloveSounds.LOVE_FLARE_EMBRACE.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_38092 }, amplifier = 0, ticks = 200),
			EffectSpec({ class_1294.field_5925 }, amplifier = 0, ticks = 5400),
			EffectSpec({ class_1294.field_5910 }, amplifier = 0, ticks = 1200),
		),
	),
	/**
	 * Levitates without lifting; its first two effects both last 300 ticks.
	 */
	REQUIEM(
		"heartbreak_requiem",
		showTicks = 120,
		climaxTick = 60,
		lifts = false,
		levitates = true,
		voice = { HexloveSounds.LOVE_FLARE_REQUIEM.value },
		viewerPackage = listOf(
			EffectSpec({ class_1294.field_5909 }, amplifier = 0, ticks = 300),
			EffectSpec({ class_1294.field_5911 }, amplifier = 0, ticks = 300),
			EffectSpec({ class_1294.field_5907 }, amplifier = 1, ticks = 2400),
		),
	);

	init {
		// Runs once per constant. The message starts with the constant's id, so a failure names
		// the flare, e.g. "blush_flare: viewer package must not be empty".
		require(viewerPackage.isNotEmpty()) { "$id: viewer package must not be empty" }
	}

	/**
	 * One effect of a viewer package.
	 *
	 * @param ticks At least 50; shorter effects may never fire.
	 * @param amplifier From 0 to 3.
	 */
	data class EffectSpec(val effect: () -> class_1291, val amplifier: Int, val ticks: Int) {
		/**
		 * Both checks run whenever a spec is built, including inside the constant arguments above.
		 * A spec with 40 ticks or amplifier 4 throws IllegalArgumentException during enum
		 * initialization.
		 */
		init {
			require(ticks >= 50) { "an effect shorter than 50 ticks may never fire" }
			require(amplifier in 0..3) { "amplifier out of a sensible range: $amplifier" }
		}
	}
}
