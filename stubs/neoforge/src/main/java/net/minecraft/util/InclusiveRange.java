// Stand-in for Minecraft's InclusiveRange: a range of values, both ends included.
package net.minecraft.util;

public record InclusiveRange<T extends Comparable<T>>(T minInclusive, T maxInclusive) {}
