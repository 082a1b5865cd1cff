// Stand-in for Minecraft's SpawnGroupData (intermediary class_1315).
package net.minecraft;

public interface class_1315 {}
