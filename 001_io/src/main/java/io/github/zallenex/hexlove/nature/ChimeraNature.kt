package io.github.zallenex.hexlove.nature

/** The two natures a chimera stew or a delirious seizure can give a player. */
enum class ChimeraNature { SERENE, FEROCIOUS }
