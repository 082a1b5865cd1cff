// Stand-in for Minecraft's Pack: a resource or data pack found by a repository source, opened on demand.
package net.minecraft.server.packs.repository;

import java.io.IOException;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;
    private final PackSelectionConfig selectionConfig;

    public Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata, PackSelectionConfig selectionConfig) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
        this.selectionConfig = selectionConfig;
    }

    /** Opens the pack once to read its metadata, then keeps how to open it; a pack without metadata is null. */
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type, PackSelectionConfig config) {
        try (PackResources opened = resources.openPrimary(location)) {
            PackMetadataSection meta = opened.getMetadataSection(PackMetadataSection.TYPE);
            return meta == null ? null : new Pack(location, resources, new Metadata(meta.description()), config);
        } catch (IOException e) {
            return null;
        }
    }

    public PackLocationInfo location() { return location; }
    public String getId() { return location.id(); }

    public enum Position { TOP, BOTTOM }

    public record Metadata(Component description) {}

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
