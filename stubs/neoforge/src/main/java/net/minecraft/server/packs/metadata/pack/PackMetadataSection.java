// Stand-in for Minecraft's PackMetadataSection: the "pack" section of pack.mcmeta, which every pack needs.
package net.minecraft.server.packs.metadata.pack;

import com.google.gson.JsonObject;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.util.InclusiveRange;

public record PackMetadataSection(Component description, int packFormat, Optional<InclusiveRange<Integer>> supportedFormats) {
    public static final MetadataSectionSerializer<PackMetadataSection> TYPE = new MetadataSectionSerializer<>() {
        @Override
        public String getMetadataSectionName() { return "pack"; }

        @Override
        public PackMetadataSection fromJson(JsonObject json) {
            // Plain-text description, supported_formats ignored; Minecraft parses a text component
            // and reads the range.
            return new PackMetadataSection(Component.literal(json.get("description").getAsString()), json.get("pack_format").getAsInt(), Optional.empty());
        }
    };
}
