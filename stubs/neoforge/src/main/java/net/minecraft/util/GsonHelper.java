// Stand-in for Minecraft's GsonHelper: typed reads from JSON objects, failing with a clear message.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public final class GsonHelper {
    private GsonHelper() {}

    private static JsonElement need(JsonObject o, String key) {
        if (!o.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a value");
        return o.get(key);
    }

    public static String getAsString(JsonObject o, String key) {
        JsonElement e = need(o, key);
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return e.getAsString();
    }
    public static String getAsString(JsonObject o, String key, String fallback) { return o.has(key) ? getAsString(o, key) : fallback; }

    public static int getAsInt(JsonObject o, String key) {
        JsonElement e = need(o, key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a Int, was " + e);
        return e.getAsInt();
    }
    public static int getAsInt(JsonObject o, String key, int fallback) { return o.has(key) ? getAsInt(o, key) : fallback; }

    public static boolean getAsBoolean(JsonObject o, String key) {
        JsonElement e = need(o, key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new JsonSyntaxException("Expected " + key + " to be a Boolean, was " + e);
        return e.getAsBoolean();
    }
    public static boolean getAsBoolean(JsonObject o, String key, boolean fallback) { return o.has(key) ? getAsBoolean(o, key) : fallback; }

    /**
     * Unlike Minecraft, there is no number check: a numeric string parses, and an object, array or
     * null fails with Gson's own exception instead of JsonSyntaxException.
     */
    public static float getAsFloat(JsonObject o, String key, float fallback) { return o.has(key) ? need(o, key).getAsFloat() : fallback; }
    /**
     * Same missing number check as getAsFloat above.
     */
    public static double getAsDouble(JsonObject o, String key, double fallback) { return o.has(key) ? need(o, key).getAsDouble() : fallback; }

    public static JsonObject getAsJsonObject(JsonObject o, String key) {
        JsonElement e = need(o, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }
    public static JsonObject getAsJsonObject(JsonObject o, String key, JsonObject fallback) { return o.has(key) ? getAsJsonObject(o, key) : fallback; }

    public static JsonArray getAsJsonArray(JsonObject o, String key) {
        JsonElement e = need(o, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }
    public static JsonArray getAsJsonArray(JsonObject o, String key, JsonArray fallback) { return o.has(key) ? getAsJsonArray(o, key) : fallback; }

    public static String convertToString(JsonElement e, String name) {
        if (e.isJsonPrimitive()) return e.getAsString();
        throw new JsonParseException("Expected " + name + " to be a string, was " + e);
    }
}
