package io.github.zallenex.hexlove.networking.msg

/** A message of the mod's network channel, sent one way or the other. */
sealed interface HexloveMessage
