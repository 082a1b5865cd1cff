package io.github.zallenex.hexlove.soul

/** A delirious fit that replaces the rolled desires; RUT, ADORE, SPITE and WEEP run their own goals. */
enum class SpecialFit { RUT, ADORE, SPITE, LUCID, WEEP, SEIZURE }
