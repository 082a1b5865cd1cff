// Stand-in for NeoForge's EntityAttributeCreationEvent: mods give their entity types attribute suppliers.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeCreationEvent extends Event implements IModBusEvent {
    public void put(EntityType<?> type, AttributeSupplier supplier) {
        if (DefaultAttributes.hasSupplier(type)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + type);
        // Writes into DefaultAttributes at once; NeoForge keeps entries in the event and merges
        // them afterwards.
        DefaultAttributes.put(type, supplier);
    }
}
