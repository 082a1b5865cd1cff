// Stand-in for Minecraft's EntityDataSerializer (intermediary class_2941): how one synched value type is copied.
package net.minecraft;

public record class_2941<T>(String name) {}
