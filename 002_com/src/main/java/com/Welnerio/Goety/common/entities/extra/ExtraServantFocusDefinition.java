package com.Welnerio.Goety.common.entities.extra;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import net.minecraft.util.GsonHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The focus of an extra servant, read from the "focus" object of its json: its item id (the
 * servant's id with "_focus" when unset), its name and its description.
 */
public record ExtraServantFocusDefinition(String id, String name, String description) {
    private static final Pattern ID = Pattern.compile("[a-z0-9_]+");

    /** @return the definition, or null after filling problem in. */
    @Nullable
    static ExtraServantFocusDefinition parse(String servantId, JsonObject json, StringBuilder problem) {
        String id = GsonHelper.getAsString(json, "id", servantId + "_focus");
        if (!ID.matcher(id).matches()) {
            problem.append("\"focus\" \"id\" must be lower case letters, digits and underscores, got \"").append(id).append('"');
            return null;
        }
        return new ExtraServantFocusDefinition(id, GsonHelper.getAsString(json, "name", servantId),
                GsonHelper.getAsString(json, "description", ""));
    }
}
