// Stand-in for Minecraft 1.20.1's BlockPathTypes (the name the 1.20.1 parts use): the kinds of path node.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    BLOCKED, OPEN, WALKABLE, WATER, LAVA, DANGER_FIRE, DAMAGE_FIRE
}
