// Stand-in for Architectury's ClientPlayerEvent: fired when the client's player leaves a world.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_746;
import org.jetbrains.annotations.Nullable;

public interface ClientPlayerEvent {
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.createLoop(ClientPlayerQuit.class);

    @FunctionalInterface
    interface ClientPlayerQuit {
        void quit(@Nullable class_746 player);
    }
}
