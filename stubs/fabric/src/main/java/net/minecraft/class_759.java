// Stand-in for Minecraft's ItemInHandRenderer (intermediary class_759): first-person hands, draws nothing.
package net.minecraft;

public class class_759 {}
