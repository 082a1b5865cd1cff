/*
 * Registers eight menu types in declaration order when the object is first touched. Each is made
 * by Architectury's MenuRegistry.of from a factory that takes a window id and the player
 * inventory, and is filed under hexlove:name.
 */
package io.github.zallenex.hexlove.registry

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.item.InfuserTier
import io.github.zallenex.hexlove.menu.AmethystHeartMenu
import io.github.zallenex.hexlove.menu.InfuserMenu
import io.github.zallenex.hexlove.menu.SpellBeltMenu
import io.github.zallenex.hexlove.menu.VivisectorMenu
import io.github.zallenex.hexlove.menu.VowAltarMenu
import io.github.zallenex.hexlove.menu.WeaverMenu
import io.github.zallenex.hexlove.menu.WorldSoulAltarMenu

import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_3917
import net.minecraft.class_7923
import net.minecraft.class_7924

/** Every `hexlove:` menu type; the client side builds each menu from its id and inventory. */
@Suppress("UNUSED")
object HexloveMenus : HexloveRegistrar<class_3917<*>>(class_7924.field_41207, { class_7923.field_41187 }) {
    val AMETHYST_HEART: Entry<class_3917<AmethystHeartMenu>> = menu("amethyst_heart") { id, inv -> AmethystHeartMenu(id, inv) }
    val VOW_ALTAR: Entry<class_3917<VowAltarMenu>> = menu("vow_altar") { id, inv -> VowAltarMenu(id, inv) }
    val WORLD_SOUL_ALTAR: Entry<class_3917<WorldSoulAltarMenu>> =
        menu("world_soul_altar") { id, inv -> WorldSoulAltarMenu(id, inv) }
    val VIVISECTOR: Entry<class_3917<VivisectorMenu>> = menu("vivisector") { id, inv -> VivisectorMenu(id, inv) }
    val WEAVER: Entry<class_3917<WeaverMenu>> = menu("weaver") { id, inv -> WeaverMenu(id, inv) }
    val SPELL_BELT: Entry<class_3917<SpellBeltMenu>> = menu("spell_belt") { id, inv -> SpellBeltMenu(id, inv) }
    // Both infuser menus use InfuserMenu. Since the factory gets only the id and the inventory,
    // the tier comes solely from which of the two types is used.
    val BRASS_INFUSER: Entry<class_3917<InfuserMenu>> =
        menu("brass_infuser") { id, inv -> InfuserMenu(id, inv, InfuserTier.BRASS) }
    val CRYSTALLIZED_INFUSER: Entry<class_3917<InfuserMenu>> =
        menu("crystallized_infuser") { id, inv -> InfuserMenu(id, inv, InfuserTier.CRYSTALLIZED) }

    // M is bounded by class_1703, so any factory returning that base type fits. The inner lambda
    // only forwards id and inv unchanged, adapting the Kotlin function type to what
    // MenuRegistry.of takes.
    private fun <M : class_1703> menu(name: String, factory: (Int, class_1661) -> M): Entry<class_3917<M>> =
        register(name) { MenuRegistry.of { id, inv -> factory(id, inv) } }
}
