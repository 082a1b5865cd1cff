/*
 * Builds the display name and tooltip for a stack holding a spell read by Spell.of; when the stack
 * has no spell, both fall back to the plain item behaviour. The name nests the form's translation
 * as the argument of a wrapper key. The tooltip adds lines in a fixed order: author, core,
 * optional mods, instability, cost, then either the detailed stats or a shift hint, with the
 * superclass lines appended last.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell

import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_437

/**
 * A woven spell. Its name comes from the spell's form; its tooltip lists the author, the core and
 * mod threads, and the spell's stats.
 */
public class WovenSpellItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7864(stack: class_1799): class_2561 {
        // A stack with no readable spell keeps the base item name.
        val spell = Spell.of(stack) ?: return super.method_7864(stack)
        // named after the spell's form.
        val form = class_2561.method_43471("spell.hexlove.form.${spell.form.id}")
        // The translation key is built from the form id, so each form needs a
        // "spell.hexlove.form.<id>" entry in the language file.
        return class_2561.method_43469("item.hexlove.woven_spell.named", form)
    }

    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        val spell = Spell.of(stack)
        // Without a spell only the superclass lines are added, and stats() is never reached.
        if (spell == null) { super.method_7851(stack, level, tooltip, flag); return }
        tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.author", spell.author)
            .method_27692(class_124.field_1080))
        // the core, by donor and integrity, coloured by its filament.
        tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.core",
            class_2561.method_43471("entity.${spell.core.donor.method_12836()}.${spell.core.donor.method_12832()}"),
            spell.core.integrity)
            .method_27696(class_2583.field_24360.method_36139(SoulThreadColours.filament(spell.core.donor, spell.core.integrity))))
        // each mod, by donor and integrity, coloured by its filament.
        if (spell.mods.isNotEmpty()) {
            tooltip.add(class_2561.method_43471("item.hexlove.woven_spell.mods")
                .method_27692(class_124.field_1080))
            // Each mod line builds an entity translation key from the donor's namespace and path,
            // the same way as the core line, so a donor minecraft:zombie gives
            // "entity.minecraft.zombie".
            for (m in spell.mods) tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.mod_line",
                class_2561.method_43471("entity.${m.donor.method_12836()}.${m.donor.method_12832()}"), m.integrity)
                .method_27696(class_2583.field_24360.method_36139(SoulThreadColours.filament(m.donor, m.integrity))))
        }

        val stats = spell.stats()
        // toInt truncates toward zero, so an instability of 2.9 shows as 2.
        tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.instability", spell.instability.toInt())
            .method_27692(class_124.field_1064))
        tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.cost", stats.cost)
            .method_27692(class_124.field_1062))
        // holding shift shows the detailed stats.
        if (class_437.method_25442()) {
            // Potency, speed, range and knockback are shown to one decimal and width to two, so a
            // potency of 3.14159 shows "3.1" and a width of 0.5 shows "0.50".
            tooltip.add(class_2561.method_43469("item.hexlove.woven_spell.details",
                "%.1f".format(stats.potency), "%.1f".format(stats.speed),
                "%.1f".format(stats.range), "%.2f".format(stats.width),
                stats.pierce, "%.1f".format(stats.knockback))
                .method_27692(class_124.field_1080))
        } else {
            tooltip.add(class_2561.method_43471("item.hexlove.woven_spell.hint_shift")
                .method_27692(class_124.field_1063))
        }

        super.method_7851(stack, level, tooltip, flag)
    }
}
