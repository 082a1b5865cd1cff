/*
 * Wraps a shaped crafting recipe so that crafting with an infuser in the grid carries that
 * infuser's data to the output. The serializer reads and writes through a plain shaped-recipe
 * serializer and rewraps each result, so the JSON and network formats stay those of shaped
 * recipes. The base result is built first and then patched.
 */
package io.github.zallenex.hexlove.recipe

import com.google.gson.JsonObject

import io.github.zallenex.hexlove.item.InfuserData
import io.github.zallenex.hexlove.registry.HexloveRecipes

import net.minecraft.class_1799
import net.minecraft.class_1865
import net.minecraft.class_1869
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_5455
import net.minecraft.class_8566

/**
 * A standard shaped crafting recipe, subclassed so the result can carry the infuser data off the
 * infuser used in the shape: its flask and contents are copied onto the result, which is then topped up.
 */
class InfuserUpgradeRecipe(shaped: class_1869) : class_1869(
    shaped.method_8114(), shaped.method_8112(), shaped.method_45441(),
    shaped.method_8150(), shaped.method_8158(), shaped.method_8117(),
    shapedResult(shaped)
) {

    override fun method_17727(container: class_8566, registryAccess: class_5455): class_1799 {
        val result = super.method_17727(container, registryAccess)
        // Slots are scanned in index order, and the break means only the first infuser found is
        // copied; with none, the plain shaped result comes back unchanged.
        for (i in 0 until container.method_5439()) {
            val stack = container.method_5438(i)
            if (InfuserData.isInfuser(stack)) {
                InfuserData.setFlask(result, InfuserData.flask(stack))
                InfuserData.writeContents(result, InfuserData.contents(stack))
                // Topping up runs after the contents are written, so it acts on the copied
                // contents.
                InfuserData.topUp(result)
                break
            }
        }
        return result
    }

    override fun method_8119(): class_1865<*> = HexloveRecipes.INFUSER_UPGRADE.value

    class Serializer : class_1865<InfuserUpgradeRecipe> {

        private val delegate = class_1869.class_1870()

        override fun method_8121(id: class_2960, json: JsonObject): InfuserUpgradeRecipe =
            InfuserUpgradeRecipe(delegate.method_8164(id, json))

        override fun method_8122(id: class_2960, buffer: class_2540): InfuserUpgradeRecipe? {
            // A null from the delegate is returned as null rather than wrapped.
            val shaped = delegate.method_8163(id, buffer) ?: return null
            return InfuserUpgradeRecipe(shaped)
        }

        override fun method_8124(buffer: class_2540, recipe: InfuserUpgradeRecipe) {
            delegate.method_8165(buffer, recipe)
        }
    }
}

/**
 * This is evaluated while the superclass arguments are built, before any instance exists.
 */
private fun shapedResult(shaped: class_1869): class_1799 =
    shaped.method_8110(class_5455.field_40585)
