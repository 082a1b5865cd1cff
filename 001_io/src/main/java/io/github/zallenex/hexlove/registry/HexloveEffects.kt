/*
 * Registers seven status effects into the effect registry when the object is first accessed, one
 * per val, each built with no arguments by its own class.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.effect.FerociousChimeraEffect
import io.github.zallenex.hexlove.effect.HumiliationEffect
import io.github.zallenex.hexlove.effect.OverloadEffect
import io.github.zallenex.hexlove.effect.PlagueEffect
import io.github.zallenex.hexlove.effect.SereneChimeraEffect
import io.github.zallenex.hexlove.effect.SnottedEffect
import io.github.zallenex.hexlove.effect.WorldsEmbraceEffect

import net.minecraft.class_1291
import net.minecraft.class_7923
import net.minecraft.class_7924

/** Every `hexlove:` status effect. */
@Suppress("UNUSED")
object HexloveEffects : HexloveRegistrar<class_1291>(class_7924.field_41208, { class_7923.field_41174 }) {
    // Registration follows the order of these vals. Each name becomes the path of a hexlove id, so
    // renaming one changes the id the effect is registered under.
    val HUMILIATION: Entry<HumiliationEffect> = register("humiliation") { HumiliationEffect() }
    val OVERLOAD: Entry<OverloadEffect> = register("overload") { OverloadEffect() }
    val PLAGUE: Entry<PlagueEffect> = register("plague") { PlagueEffect() }
    val SNOTTED: Entry<SnottedEffect> = register("snotted") { SnottedEffect() }
    val SERENE_CHIMERA: Entry<SereneChimeraEffect> = register("serene_chimera") { SereneChimeraEffect() }
    val FEROCIOUS_CHIMERA: Entry<FerociousChimeraEffect> = register("ferocious_chimera") { FerociousChimeraEffect() }
    val WORLDS_EMBRACE: Entry<WorldsEmbraceEffect> = register("worlds_embrace") { WorldsEmbraceEffect() }
}
