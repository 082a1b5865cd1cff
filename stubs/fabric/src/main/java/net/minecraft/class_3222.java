// Stand-in for Minecraft's ServerPlayer (intermediary class_3222): a player on the server, with its game mode.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    private boolean spectator, creative;
    private final class_2985 advancements = new class_2985();

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, class_2338.field_10980, 0, profile);
        field_13995 = server;
    }
    public class_2985 method_14236() { return advancements; }
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    @Override public boolean method_7325() { return spectator; }
    @Override public boolean method_7337() { return creative; }
    /** Takes over from [that], the body it replaces: its inventory and experience too when keeping everything. */
    public void method_14203(class_3222 that, boolean keepEverything) {
        setGameMode(that.creative, that.spectator);
        if (keepEverything) {
            for (int i = 0; i < class_1661.SIZE; i++) method_31548().method_5447(i, that.method_31548().method_5438(i));
            field_7495 = that.field_7495;
        }
    }
    /** Switches between survival, creative and spectator play. */
    public void setGameMode(boolean creative, boolean spectator) {
        this.creative = creative;
        this.spectator = spectator;
        method_31549().field_7480 = creative;
        method_31549().field_7477 = creative || spectator;
    }
}
