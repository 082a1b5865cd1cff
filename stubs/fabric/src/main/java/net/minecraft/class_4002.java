// Stand-in for Minecraft's SpriteSet (intermediary class_4002): the sprites of a particle type (none
// are loaded in the stand-in).
package net.minecraft;

public interface class_4002 {}
