// Stand-in for Minecraft's AbstractClientPlayer (intermediary class_742): a player as the client sees it.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 level, GameProfile profile) {
        super(level, new class_2338(0, 0, 0), 0f, profile);
    }

    /** The client is not told the game mode in the stand-in: players play in survival. */
    @Override
    public boolean method_7325() { return false; }

    @Override
    public boolean method_7337() { return false; }
}
