// Stand-in for Minecraft's EntityDataAccessor (intermediary class_2940): the key of one synched entity value.
package net.minecraft;

public record class_2940<T>(int id, class_2941<T> serializer) {}
