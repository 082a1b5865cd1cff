package io.github.zallenex.hexlove.spell

/** One authored stat modification: [kind] applied to [stat] with [value]. */
data class StatOp(val stat: Stat, val kind: OpKind, val value: Double)
