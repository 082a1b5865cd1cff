// Stand-in for Minecraft's PackSource: where a pack comes from.
package net.minecraft.server.packs.repository;

public interface PackSource {
    PackSource DEFAULT = () -> true;
    PackSource BUILT_IN = () -> true;
    PackSource FEATURE = () -> false;
    PackSource WORLD = () -> true;
    PackSource SERVER = () -> true;

    boolean shouldAddAutomatically();
}
