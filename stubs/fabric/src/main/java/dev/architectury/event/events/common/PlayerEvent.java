// Stand-in for Architectury's PlayerEvent: fired when a player joins, leaves or changes dimension.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

/**
 * Only three events here; Architectury also has respawn, clone and other player events.
 */
public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = EventFactory.createLoop(PlayerJoin.class);
    Event<PlayerQuit> PLAYER_QUIT = EventFactory.createLoop(PlayerQuit.class);
    Event<ChangeDimension> CHANGE_DIMENSION = EventFactory.createLoop(ChangeDimension.class);

    @FunctionalInterface
    interface PlayerJoin {
        void join(class_3222 player);
    }

    @FunctionalInterface
    interface PlayerQuit {
        void quit(class_3222 player);
    }

    @FunctionalInterface
    interface ChangeDimension {
        void change(class_3222 player, class_5321<class_1937> oldLevel, class_5321<class_1937> newLevel);
    }
}
