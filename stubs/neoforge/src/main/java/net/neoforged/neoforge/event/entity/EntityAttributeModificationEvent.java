// Stand-in for NeoForge's EntityAttributeModificationEvent: adds attributes to existing suppliers.
package net.neoforged.neoforge.event.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    public void add(EntityType<?> type, Holder<Attribute> attribute, double value) {
        // Rebuilds and replaces the type's supplier on each call; NeoForge gathers additions per
        // type and applies them after the event.
        DefaultAttributes.put(type, new AttributeSupplier.Builder(DefaultAttributes.getSupplier(type)).add(attribute, value).build());
    }

    public void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) { add(type, attribute, attribute.value().getDefaultValue()); }

    public boolean has(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) { return DefaultAttributes.getSupplier(type).hasAttribute(attribute); }
}
