// Stand-in for Minecraft's Component (intermediary class_2561): chat text.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import java.util.List;

public interface class_2561 {
    /** The plain text of this component and its siblings (translation keys stand for their text). */
    String getString();
    class_2583 method_10866();
    List<class_2561> method_10855();

    static class_5250 method_43470(String text) { return new class_5250(text, null, new Object[0], null); }
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0], null); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args, null); }
    static class_5250 method_48321(String key, String fallback) { return new class_5250(null, key, new Object[0], fallback); }
    static class_5250 method_43473() { return method_43470(""); }

    /** Stand-in for Component.Serializer: JSON form of a component's text. */
    final class class_2562 {
        private static final Gson GSON = new Gson();
        private class_2562() {}
        public static String method_10867(class_2561 c) {
            JsonObject o = new JsonObject();
            if (c instanceof class_5250 m && m.key != null) o.addProperty("translate", m.key); else o.addProperty("text", c.getString());
            return GSON.toJson(o);
        }
        public static class_5250 method_10877(String json) {
            JsonObject o = GSON.fromJson(json, JsonObject.class);
            if (o == null) return null;
            return o.has("translate") ? method_43471(o.get("translate").getAsString()) : method_43470(o.has("text") ? o.get("text").getAsString() : "");
        }
    }
}
