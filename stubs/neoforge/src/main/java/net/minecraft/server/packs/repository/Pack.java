// Stand-in for Minecraft's Pack: a resource or data pack found by a repository source.
package net.minecraft.server.packs.repository;

public class Pack {
}
