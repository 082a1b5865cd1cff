// Stand-in for Minecraft's PackLocationInfo: a pack's id, title and source.
package net.minecraft.server.packs;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackSource;

import java.util.Optional;

public record PackLocationInfo(String id, Component title, PackSource source, Optional<Object> knownPackInfo) {
}
