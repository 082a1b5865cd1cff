/*
 * Turns one json object into an ExtraServantDefinition, checking each field in turn and stopping
 * at the first problem. The problem text is appended to the caller's builder and null is returned.
 * id and parent are required. Spawn egg colours, SNBT data, goals to remove, texture and focus are
 * optional, and the remaining flags and numbers fall back to fixed defaults.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

/**
 * One extra servant, read from json: the entity type it is built upon, how its goals are adjusted, its spawn egg colours, NBT laid over the new
 * mob, an optional texture and an optional focus.
 */
public record ExtraServantDefinition(String id, ResourceLocation parent, boolean replaceBrain, boolean followOwner,
                                     int followPriority, int goalShift, boolean removePlayerTargets,
                                     List<String> removeGoals, int eggPrimary, int eggSecondary,
                                     @Nullable CompoundTag data, @Nullable ResourceLocation texture,
                                     @Nullable String textureFile, @Nullable ExtraServantFocusDefinition focus) {
    /**
     * One or more lower case letters, digits or underscores, because the id later becomes part of
     * a generated class name and a texture path.
     */
    private static final Pattern ID = Pattern.compile("[a-z0-9_]+");

    /** @return the definition, or null after filling problem in. */
    @Nullable
    static ExtraServantDefinition parse(JsonObject json, StringBuilder problem) {
        String id = GsonHelper.getAsString(json, "id", "");
        if (!ID.matcher(id).matches()) {
            problem.append("\"id\" must be lower case letters, digits and underscores, got \"").append(id).append('"');
            return null;
        }

        ResourceLocation parent = ResourceLocation.tryParse(GsonHelper.getAsString(json, "parent", ""));
        if (parent == null) {
            problem.append("\"parent\" must be an entity type id such as minecraft:piglin");
            return null;
        }

        // These defaults stay when spawn_egg is absent, when a colour key is missing, or when its
        // text cannot be read as hex.
        int primary = 0x7A7A7A;
        int secondary = 0x3F3F3F;
        if (json.has("spawn_egg")) {
            JsonObject egg = GsonHelper.getAsJsonObject(json, "spawn_egg");
            primary = colour(GsonHelper.getAsString(egg, "primary", "#7A7A7A"), primary);
            secondary = colour(GsonHelper.getAsString(egg, "secondary", "#3F3F3F"), secondary);
        }

        CompoundTag data = null;
        if (json.has("data")) {
            try {
                // The data string is parsed as SNBT text, for example {Health:40.0f}, and a syntax
                // error ends parsing with the parser's message.
                data = TagParser.parseTag(GsonHelper.getAsString(json, "data"));
            } catch (CommandSyntaxException e) {
                problem.append("\"data\" is not valid NBT: ").append(e.getMessage());
                return null;
            }
        }

        List<String> removeGoals = new ArrayList<>();
        if (json.has("remove_goals")) {
            for (JsonElement goal : GsonHelper.getAsJsonArray(json, "remove_goals")) {
                // Entries keep their json order, and List.copyOf below makes the stored list
                // unmodifiable.
                removeGoals.add(GsonHelper.convertToString(goal, "remove_goals entry"));
            }
        }

        ResourceLocation texture = null;
        String textureFile = null;
        if (json.has("texture")) {
            String path = GsonHelper.getAsString(json, "texture");
            // A colon marks a game resource location, taken as written. Without one, only a .png
            // path free of ".." is accepted as a config file. For example, id bone_guard with
            // texture skins/guard.png gives goety:textures/entity/extra_servants/bone_guard.png
            // and textureFile skins/guard.png.
            if (path.contains(":")) {
                texture = ResourceLocation.tryParse(path);
            } else if (path.endsWith(".png") && !path.contains("..")) {
                // A file from the config folder, registered under a texture location named after the servant's id
                texture = ResourceLocation.fromNamespaceAndPath("goety",
                        "textures/entity/extra_servants/" + id + ".png");
                textureFile = path;
            }
            // texture is still null both for a path of neither form and for a colon path that
            // tryParse rejects.
            if (texture == null) {
                problem.append("\"texture\" must be a texture of the game such as minecraft:"
                        + "textures/entity/iron_golem/iron_golem.png or a .png file inside config/goety");
                return null;
            }
        }

        ExtraServantFocusDefinition focus = null;
        if (json.has("focus")) {
            // ExtraServantFocusDefinition.parse fills in problem itself when it fails, so a null
            // result is simply passed on.
            focus = ExtraServantFocusDefinition.parse(id, GsonHelper.getAsJsonObject(json, "focus"), problem);
            if (focus == null) return null;
        }

        // Defaults: replace_brain false, follow_owner true, follow_priority 4, goal_shift 0,
        // remove_player_targets true.
        return new ExtraServantDefinition(id, parent, GsonHelper.getAsBoolean(json, "replace_brain", false),
                GsonHelper.getAsBoolean(json, "follow_owner", true),
                GsonHelper.getAsInt(json, "follow_priority", 4),
                GsonHelper.getAsInt(json, "goal_shift", 0),
                GsonHelper.getAsBoolean(json, "remove_player_targets", true),
                List.copyOf(removeGoals), primary, secondary, data, texture, textureFile, focus);
    }

    /**
     * Strips one leading #, reads the rest as base 16 and keeps the low 24 bits: #FF8800 gives
     * 0xFF8800, and so does 1FF8800. Text that is not hex, or that overflows an int such as
     * FFFFFFFF, returns the fallback.
     */
    private static int colour(String text, int fallback) {
        String hex = text.startsWith("#") ? text.substring(1) : text;
        try {
            return Integer.parseInt(hex, 16) & 0xFFFFFF;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Nullable
    public CompoundTag data() {
        return this.data;
    }

    @Nullable
    public ResourceLocation texture() {
        return this.texture;
    }

    @Nullable
    public String textureFile() {
        return this.textureFile;
    }

    @Nullable
    public ExtraServantFocusDefinition focus() {
        return this.focus;
    }
}
