// Stand-in for Minecraft's ParticleStatus option values.
package net.minecraft.client;

public enum ParticleStatus {
    ALL, DECREASED, MINIMAL
}
