// Stand-in for Minecraft's ModelManager (intermediary class_1092): no baked models in the stand-in.
package net.minecraft;

public class class_1092 {}
