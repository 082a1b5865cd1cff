// Stand-in for Minecraft's DeltaTracker: the partial tick of a frame.
package net.minecraft.client;

public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean ignoreFrozen);

    static DeltaTracker of(float partialTick) { return ignore -> partialTick; }
}
