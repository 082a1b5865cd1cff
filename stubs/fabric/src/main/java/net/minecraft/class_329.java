// Stand-in for Minecraft's Gui (intermediary class_329), the in-game HUD: nothing is drawn.
package net.minecraft;

public class class_329 {}
