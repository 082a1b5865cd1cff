package io.github.zallenex.hexlove.bond

import net.minecraft.class_1297

/**
 * Implemented on every entity by `MixinEntityBondStorage`: the entity's [BondData], created on
 * first use and saved under `hexlove:bonds`.
 */
interface BondHolder {
    /** The entity's bond data, created empty if it had none. */
    fun hexloveBonds(): BondData

    /** Whether the entity holds any bond, without creating bond data. */
    fun hexloveHasBonds(): Boolean
}

/** The entity's bond data, created empty if it had none. */
val class_1297.bonds: BondData
    get() = (this as BondHolder).hexloveBonds()
