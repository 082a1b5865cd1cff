// Stand-in for Hex Casting's ActionRegistryEntry: an action with the pattern that invokes it.
package at.petrak.hexcasting.api.casting

import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.math.HexPattern

data class ActionRegistryEntry(val prototype: HexPattern, val action: Action)
