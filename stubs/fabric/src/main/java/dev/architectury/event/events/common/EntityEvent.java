// Stand-in for Architectury's EntityEvent: fired when a living entity is hurt or dies and when an entity joins a level.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1937;

public interface EntityEvent {
    Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult(LivingHurt.class);
    Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult(LivingDeath.class);
    Event<Add> ADD = EventFactory.createEventResult(Add.class);

    /** Returning an interrupting false cancels the damage. */
    @FunctionalInterface
    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }

    /** Returning an interrupting false cancels the death. */
    @FunctionalInterface
    interface LivingDeath {
        EventResult die(class_1309 entity, class_1282 source);
    }

    /** Returning an interrupting false keeps the entity out of the level. */
    @FunctionalInterface
    interface Add {
        EventResult add(class_1297 entity, class_1937 world);
    }
}
