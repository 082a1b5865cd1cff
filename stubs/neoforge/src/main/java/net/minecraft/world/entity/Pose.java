// Stand-in for Minecraft's entity Pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, CROUCHING, DYING, SLEEPING, SWIMMING
}
