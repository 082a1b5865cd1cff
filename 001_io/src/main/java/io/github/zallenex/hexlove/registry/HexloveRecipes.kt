/*
 * Registers the infuser upgrade recipe serializer under the name infuser_upgrade through the
 * shared registrar, passing a lambda that constructs InfuserUpgradeRecipe.Serializer.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.recipe.InfuserUpgradeRecipe
import net.minecraft.class_1865
import net.minecraft.class_7923
import net.minecraft.class_7924

object HexloveRecipes : HexloveRegistrar<class_1865<*>>(
    class_7924.field_41216, { class_7923.field_41189 }
) {
    val INFUSER_UPGRADE: Entry<InfuserUpgradeRecipe.Serializer> =
        register("infuser_upgrade") { InfuserUpgradeRecipe.Serializer() }
}
