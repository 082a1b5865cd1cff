// Stand-in for Minecraft's SharedConstants: the running version, 1.21.1 (resource packs 34, data packs 48).
package net.minecraft;

import net.minecraft.server.packs.PackType;

public final class SharedConstants {
    private SharedConstants() {}

    public static WorldVersion getCurrentVersion() { return type -> type == PackType.CLIENT_RESOURCES ? 34 : 48; }
}
