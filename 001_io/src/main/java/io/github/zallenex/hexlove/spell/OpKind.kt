package io.github.zallenex.hexlove.spell

/** How a [StatOp] applies its value to a stat. */
enum class OpKind { SET, ADD, MUL }
