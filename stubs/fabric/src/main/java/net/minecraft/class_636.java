// Stand-in for Minecraft's MultiPlayerGameMode (intermediary class_636): the client's requests to the
// in-process server, made on the server player of the same id.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_636 {
    private final class_310 minecraft;

    public class_636(class_310 minecraft) { this.minecraft = minecraft; }

    /** Presses button buttonId of the player's open menu on the server, if its id is containerId. */
    public void method_2900(int containerId, int buttonId) {
        MinecraftServer server = minecraft.method_1576();
        if (server == null || minecraft.field_1724 == null) return;
        class_3222 player = server.method_3760().method_14602(minecraft.field_1724.method_5667());
        if (player != null && player.field_7512.field_7763 == containerId) player.field_7512.method_7604(player, buttonId);
    }
}
