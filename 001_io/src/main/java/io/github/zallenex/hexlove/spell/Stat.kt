package io.github.zallenex.hexlove.spell

/** One knob of a spell's core stats. */
enum class Stat { POTENCY, SPEED, RANGE, DURATION, WIDTH, COUNT, SPREAD, PIERCE, KNOCKBACK, COST, TICK_RATE }
