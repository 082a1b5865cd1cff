// Stand-in for Architectury's InteractionEvent: fired when a player uses a hand on an entity.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;

public interface InteractionEvent {
    Event<InteractEntity> INTERACT_ENTITY = EventFactory.createEventResult(InteractEntity.class);

    @FunctionalInterface
    interface InteractEntity {
        EventResult interact(class_1657 player, class_1297 entity, class_1268 hand);
    }
}
