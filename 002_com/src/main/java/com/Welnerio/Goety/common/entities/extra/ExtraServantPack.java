/*
 * Builds an in-memory client resource pack for the extra servants. load ignores every pack type
 * but client resources and collects the files once through files(). Both suppliers get a pack over
 * that same map, so primary and full opening serve identical bytes. files() turns each definition
 * into lang entries, one item model per focus and, where set, a texture read from config/goety.
 * getResource and listResources then answer only for the goety namespace, out of that map.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.SharedConstants;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.metadata.pack.PackMetadataSection;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraft.server.packs.resources.IoSupplier;
import net.neoforged.fml.loading.FMLPaths;

import org.jetbrains.annotations.Nullable;

/**
 * The resources the extra servants bring along, served from memory: the names and descriptions of
 * their focuses, the focuses' item models, and the textures read from the config folder.
 */
final class ExtraServantPack implements PackResources {
    private static final String ID = "goety_extra_servants";
    private final PackLocationInfo location;
    /** Keyed by the path inside the namespace, e.g. "lang/en_us.json". */
    private final Map<String, byte[]> files;

    private ExtraServantPack(PackLocationInfo location, Map<String, byte[]> files) {
        this.location = location;
        this.files = files;
    }

    /** Hands on the pack of client resources; the servants bring no server data. */
    static void load(PackType type, Consumer<Pack> output) {
        if (type != PackType.CLIENT_RESOURCES) {
            return;
        }
        // Files are read once per load call, so a texture changed afterwards appears only when
        // load runs again.
        Map<String, byte[]> files = files();
        PackLocationInfo info = new PackLocationInfo(ID, Component.literal("Goety extra servants"), PackSource.BUILT_IN, Optional.empty());
        // readMetaAndCreate opens a primary instance to read its metadata and returns null if that
        // fails, hence the check below. The selection config marks the pack required and puts it
        // at the top, so it stays enabled and its files win over the packs below it.
        Pack pack = Pack.readMetaAndCreate(info, new Pack.ResourcesSupplier() {
            @Override
            public PackResources openPrimary(PackLocationInfo location) {
                return new ExtraServantPack(location, files);
            }

            @Override
            public PackResources openFull(PackLocationInfo location, Pack.Metadata metadata) {
                return new ExtraServantPack(location, files);
            }
        }, type, new PackSelectionConfig(true, Pack.Position.TOP, false));
        if (pack != null) {
            output.accept(pack);
        }
    }

    private static Map<String, byte[]> files() {
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject lang = new JsonObject();
        for (ExtraServantDefinition definition : ExtraServants.definitions()) {
            ExtraServantFocusDefinition focus = definition.focus();
            if (focus != null) {
                // Keys take the form item.goety.<focus id>. For example, focus id
                // grave_guard_focus gives item.goety.grave_guard_focus, and its description goes
                // under the same key with .info appended.
                lang.addProperty("item.goety." + focus.id(), focus.name());
                if (!focus.description().isEmpty()) {
                    lang.addProperty("item.goety." + focus.id() + ".info", focus.description());
                }
                JsonObject model = new JsonObject();
                model.addProperty("parent", "minecraft:item/generated");
                JsonObject textures = new JsonObject();
                // Every focus model points at the same texture, so all focuses look alike and
                // differ only in name.
                textures.addProperty("layer0", "goety:item/focus/extra_servant_focus");
                model.add("textures", textures);
                // Stored under models/item/<id>.json, the path where an item model of that id is
                // looked up.
                files.put("models/item/" + focus.id() + ".json", model.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The texture's path is the key, so the texture is found only if its location is in
            // the goety namespace; getResource serves no other namespace.
            if (definition.textureFile() != null && definition.texture() != null) {
                // A file that can't be read is left out, and the servant shows the missing texture.
                try {
                    files.put(definition.texture().getPath(), Files.readAllBytes(configFolder().resolve(definition.textureFile())));
                } catch (IOException ignored) {
                }
            }
        }
        // Written after the loop and always present, as "{}" when no servant has a focus.
        files.put("lang/en_us.json", lang.toString().getBytes(StandardCharsets.UTF_8));
        return files;
    }

    private static Path configFolder() {
        return FMLPaths.CONFIGDIR.get().resolve("goety");
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getRootResource(String... elements) {
        // No root files such as pack.png are offered.
        return null;
    }

    @Nullable
    @Override
    public IoSupplier<InputStream> getResource(PackType type, ResourceLocation location) {
        // Files are keyed without their namespace. For example, goety:lang/en_us.json looks up
        // lang/en_us.json, and other namespaces get nothing.
        byte[] bytes = location.getNamespace().equals("goety") ? this.files.get(location.getPath()) : null;
        return bytes == null ? null : () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public void listResources(PackType type, String namespace, String path, PackResources.ResourceOutput output) {
        if (namespace.equals("goety")) {
            this.files.forEach((file, bytes) -> {
                // Appending the slash makes a listing of "models" match models/item/x.json but not
                // a sibling folder whose name merely starts with "models".
                if (file.startsWith(path + "/")) {
                    output.accept(ResourceLocation.fromNamespaceAndPath(namespace, file), () -> new ByteArrayInputStream(bytes));
                }
            });
        }
    }

    @Override
    public Set<String> getNamespaces(PackType type) {
        return Set.of("goety");
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getMetadataSection(MetadataSectionSerializer<T> serializer) {
        if (serializer == PackMetadataSection.TYPE) {
            // The metadata is made up rather than read: the location's title plus the running
            // game's client resource pack format, so the pack is never shown as made for another
            // version.
            return (T) new PackMetadataSection(this.location.title(), SharedConstants.getCurrentVersion().getPackVersion(PackType.CLIENT_RESOURCES), Optional.empty());
        }
        return null;
    }

    @Override
    public PackLocationInfo location() {
        return this.location;
    }

    /**
     * Nothing to release; every file lives in the map.
     */
    @Override
    public void close() {
    }
}
