// Stand-in for Architectury's NetworkManager: the context a message handler gets (its player and the game thread).
package dev.architectury.networking;

import dev.architectury.event.events.common.LifecycleEvent;
import net.minecraft.class_1657;
import net.minecraft.server.MinecraftServer;

public final class NetworkManager {
    /** The running server, which client-to-server messages reach. */
    static MinecraftServer server;

    static {
        LifecycleEvent.SERVER_STARTING.register(started -> server = started);
        LifecycleEvent.SERVER_STOPPED.register(stopped -> server = null);
    }

    private NetworkManager() {}

    /** Makes sure the server is tracked from now on. */
    static void init() {}

    public interface PacketContext {
        /** The receiving side's player: the sender on the server, the client's own player on the client. */
        class_1657 getPlayer();

        /** Runs the task on the game thread (in-process: there is one thread, so at once). */
        void queue(Runnable task);
    }

    static PacketContext context(class_1657 player) {
        return new PacketContext() {
            @Override
            public class_1657 getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable task) {
                task.run();
            }
        };
    }
}
