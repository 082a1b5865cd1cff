// Stand-in for Architectury's TickEvent: fired around each server tick and each server level's tick.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * Has no player tick events, unlike Architectury's, which also offers PLAYER_PRE and PLAYER_POST.
 */
public interface TickEvent {
    Event<Server> SERVER_PRE = EventFactory.createLoop(Server.class);
    Event<Server> SERVER_POST = EventFactory.createLoop(Server.class);
    Event<ServerLevelTick> SERVER_LEVEL_PRE = EventFactory.createLoop(ServerLevelTick.class);
    Event<ServerLevelTick> SERVER_LEVEL_POST = EventFactory.createLoop(ServerLevelTick.class);

    @FunctionalInterface
    interface Server {
        void tick(MinecraftServer instance);
    }

    @FunctionalInterface
    interface ServerLevelTick {
        void tick(class_3218 instance);
    }
}
