// Stand-in for Minecraft's MobSpawnType (intermediary class_3730).
package net.minecraft;

public enum class_3730 { field_16459, field_16469, field_16462, field_16465, field_16466 }
