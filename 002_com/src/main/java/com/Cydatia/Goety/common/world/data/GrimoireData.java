/*
 * Keeps one tag per owner UUID in a single saved-data entry stored with the overworld. get fetches
 * that entry or creates an empty one, load rebuilds the map from a tag whose keys are UUID
 * strings, and save writes the map back in the same form.
 */
package com.Cydatia.Goety.common.world.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The grimoire ally lists of owners that are not online players, kept with the overworld: per
 * owner id, a tag holding "allyList" and "allyTypeList".
 */
public class GrimoireData extends SavedData {
    public static final String NAME = "goety_grimoire";
    public final Map<UUID, CompoundTag> grimoireLists = new HashMap<>();

    public static GrimoireData get(ServerLevel level) {
        // The overworld's storage is used whatever level is passed, so calls from any dimension
        // get the same instance.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(new SavedData.Factory<>(GrimoireData::new, GrimoireData::load, null), NAME);
    }

    public static GrimoireData load(CompoundTag tag, HolderLookup.Provider registries) {
        GrimoireData data = new GrimoireData();
        for (String key : tag.getAllKeys()) {
            // Each key must parse as a UUID; UUID.fromString throws on any other key, which fails
            // the whole load.
            data.grimoireLists.put(UUID.fromString(key), tag.getCompound(key));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        // Each owner's tag goes under its UUID string, the key form that load parses back.
        this.grimoireLists.forEach((owner, lists) -> tag.put(owner.toString(), lists));
        return tag;
    }
}
