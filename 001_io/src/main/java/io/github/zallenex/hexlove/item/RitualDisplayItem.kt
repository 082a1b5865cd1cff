package io.github.zallenex.hexlove.item

/**
 * An item held up in a ritual: while it is being used, the held item is hidden from the hands and
 * an [io.github.zallenex.hexlove.entity.OpeningHeartDisplay] floats it before the player.
 */
interface RitualDisplayItem
