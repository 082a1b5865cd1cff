// Stand-in for Architectury's LifecycleEvent: fired as the server starts and stops and as its levels load.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Only five events here; Architectury also has level unload and save events, among others.
 */
public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTING = EventFactory.createLoop(ServerState.class);
    Event<ServerState> SERVER_STARTED = EventFactory.createLoop(ServerState.class);
    Event<ServerState> SERVER_STOPPING = EventFactory.createLoop(ServerState.class);
    Event<ServerState> SERVER_STOPPED = EventFactory.createLoop(ServerState.class);
    Event<ServerLevelState> SERVER_LEVEL_LOAD = EventFactory.createLoop(ServerLevelState.class);

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }

    @FunctionalInterface
    interface ServerLevelState {
        void act(class_3218 world);
    }
}
