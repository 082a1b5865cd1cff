// Stand-in for Architectury's ClientTickEvent: fired around each client tick.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_310;

/**
 * Lacks Architectury's level-tick events.
 */
public interface ClientTickEvent {
    Event<Client> CLIENT_PRE = EventFactory.createLoop(Client.class);
    Event<Client> CLIENT_POST = EventFactory.createLoop(Client.class);

    @FunctionalInterface
    interface Client {
        void tick(class_310 instance);
    }
}
