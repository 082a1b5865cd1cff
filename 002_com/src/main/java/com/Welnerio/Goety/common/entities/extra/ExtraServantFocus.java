/*
 * Magic focus item for one extra servant, whose spell is an ExtraServantSpell built from the
 * servant and focus definitions. Its name and its shift tooltip come from translation keys and
 * fall back to the json text when the language has no entry.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.common.items.magic.MagicFocus;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

/**
 * The focus made from an {@link ExtraServantDefinition}: its spell summons that servant, and its name and description come from json.
 */
public class ExtraServantFocus extends MagicFocus {
    private final ExtraServantDefinition definition;
    private final ExtraServantFocusDefinition focus;

    public ExtraServantFocus(ExtraServantDefinition definition, ExtraServantFocusDefinition focus) {
        super(new ExtraServantSpell(definition, focus));
        this.definition = definition;
        this.focus = focus;
    }

    @Override
    public Component getName(ItemStack stack) {
        // The json name appears only when the current language has no entry for this stack's
        // description id.
        return Component.translatableWithFallback(getDescriptionId(stack), this.focus.name());
    }

    @Override
    public void addInformationAfterShift(List<Component> tooltip) {
        Component description;
        // A json description that is not empty is used as the fallback for the .info key. An empty
        // one switches to a generic line naming the parent entity type, or the bare servant id if
        // that type cannot be found.
        if (!this.focus.description().isEmpty()) {
            description = Component.translatableWithFallback(getDescriptionId() + ".info", this.focus.description());
        } else {
            EntityType<?> parentType = ExtraServants.parentType(this.definition);
            Component parent = parentType != null
                    ? Component.translatable("entity.goety.extra_servant", parentType.getDescription())
                    : Component.literal(this.definition.id());
            description = Component.translatable("item.goety.extra_servant_focus.info", parent);
        }
        // copy() yields a mutable component, so the grey style can be applied to a value typed
        // only as Component.
        tooltip.add(description.copy().withStyle(ChatFormatting.GRAY));
    }
}
