// Stand-in for Minecraft's ShaderInstance: a named shader program; there is no GPU.
package net.minecraft.client.renderer;

public record ShaderInstance(String name) {}
