// Stand-in for Minecraft's PlayerList (intermediary class_3324): the players on the server.
package net.minecraft;

import dev.architectury.event.events.common.PlayerEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    public class_3324(MinecraftServer server) { this.server = server; }
    public List<class_3222> method_14571() { return players; }
    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }
    /** Adds a player to its level and to the list. */
    public void method_14570(class_3222 player) {
        players.add(player);
        player.method_51469().method_8649(player);
        server.method_3793().method_14508(player.method_7334());
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
    }
    /** A player respawns: the old body leaves its level, and a new one in the overworld takes over from it. */
    public class_3222 method_14556(class_3222 old, boolean keepEverything) {
        players.remove(old);
        old.method_31472();
        class_3222 player = new class_3222(server, server.method_30002(), old.method_7334());
        player.method_14203(old, keepEverything);
        players.add(player);
        player.method_51469().method_8649(player);
        return player;
    }
    public void method_14611(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        players.remove(player);
        player.method_31472();
    }
}
