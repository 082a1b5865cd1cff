// Stand-in for Minecraft's BlockParticleOption (intermediary class_2388).
package net.minecraft;

public record class_2388(class_2396<class_2388> method_10295, class_2680 state) implements class_2394 {}
