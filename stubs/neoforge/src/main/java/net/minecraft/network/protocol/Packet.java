// Stand-in for Minecraft's Packet: a message to a client.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
