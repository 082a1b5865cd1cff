package io.github.zallenex.hexlove.bond

/** What a courtship breeds once the pair has been in contact long enough. */
enum class CourtshipKind { SAME_SPECIES, CHIMERA, ZOMBIE, ZOMBIE_VILLAGER }
