// Stand-in for Minecraft's MobCategory (intermediary class_1311).
package net.minecraft;

public enum class_1311 { field_6302, field_6294, field_6303, field_17715 }
