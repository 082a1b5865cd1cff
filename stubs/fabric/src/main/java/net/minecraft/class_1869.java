// Stand-in for Minecraft's ShapedRecipe (intermediary class_1869): a crafting pattern and its result.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public class class_1869 implements class_1860<class_8566> {
    private final class_2960 id;
    private final String group;
    private final class_7710 category;
    private final int width, height;
    private final List<class_1856> ingredients;
    private final class_1799 result;

    public class_1869(class_2960 id, String group, class_7710 category, int width, int height, List<class_1856> ingredients, class_1799 result) {
        this.id = id; this.group = group; this.category = category; this.width = width; this.height = height; this.ingredients = ingredients; this.result = result;
    }
    @Override public class_2960 method_8114() { return id; }
    public String method_8112() { return group; }
    public class_7710 method_45441() { return category; }
    public int method_8150() { return width; }
    public int method_8158() { return height; }
    public List<class_1856> method_8117() { return ingredients; }
    @Override public class_1799 method_8110(class_5455 registries) { return result; }
    /**
     * Copies the result each time, so the caller may change the stack it gets back.
     */
    @Override public class_1799 method_17727(class_8566 grid, class_5455 registries) { return result.method_7972(); }
    @Override public class_1865<?> method_8119() { return SERIALIZER; }
    /** True when the pattern fits the grid at some offset, mirrored or not, with the rest empty. */
    @Override public boolean method_8115(class_8566 grid, class_1937 level) {
        for (int dx = 0; dx <= grid.method_17398() - width; dx++)
            for (int dy = 0; dy <= grid.method_17397() - height; dy++)
                if (fits(grid, dx, dy, false) || fits(grid, dx, dy, true)) return true;
        return false;
    }
    private boolean fits(class_8566 grid, int dx, int dy, boolean mirror) {
        for (int x = 0; x < grid.method_17398(); x++)
            for (int y = 0; y < grid.method_17397(); y++) {
                int px = x - dx, py = y - dy;
                class_1856 want = px >= 0 && py >= 0 && px < width && py < height ? ingredients.get((mirror ? width - 1 - px : px) + py * width) : class_1856.field_9017;
                if (!want.test(grid.method_5438(x + y * grid.method_17398()))) return false;
            }
        return true;
    }

    public static final class_1870 SERIALIZER = new class_1870();

    /** Stand-in for ShapedRecipe.Serializer: the JSON and network forms. */
    public static class class_1870 implements class_1865<class_1869> {
        public class_1869 method_8164(class_2960 id, JsonObject json) { return method_8121(id, json); }
        public class_1869 method_8163(class_2960 id, class_2540 buf) { return method_8122(id, buf); }
        public void method_8165(class_2540 buf, class_1869 recipe) { method_8124(buf, recipe); }

        @Override public class_1869 method_8121(class_2960 id, JsonObject json) {
            List<String> pattern = new ArrayList<>();
            for (JsonElement row : json.getAsJsonArray("pattern")) pattern.add(row.getAsString());
            JsonObject key = json.getAsJsonObject("key");
            int w = pattern.get(0).length(), h = pattern.size();
            List<class_1856> cells = new ArrayList<>();
            for (String row : pattern)
                for (char c : row.toCharArray()) cells.add(c == ' ' ? class_1856.field_9017 : ingredient(key.getAsJsonObject(String.valueOf(c))));
            JsonObject res = json.getAsJsonObject("result");
            // Only "item" and "count" are read; Minecraft's serializer also reads the result's NBT
            // data.
            class_1799 result = new class_1799(class_7923.field_41178.method_10223(new class_2960(res.get("item").getAsString())), res.has("count") ? res.get("count").getAsInt() : 1);
            String group = json.has("group") ? json.get("group").getAsString() : "";
            // The category is the same fixed constant for every recipe; Minecraft reads an
            // optional "category" key and uses MISC only when it is absent.
            class_7710 cat = class_7710.field_40254;
            return new class_1869(id, group, cat, w, h, cells, result);
        }
        private static class_1856 ingredient(JsonObject o) {
            if (o.has("tag")) return new class_1856(List.of(), class_6862.method_40092(class_7924.field_41197, new class_2960(o.get("tag").getAsString())));
            return new class_1856(List.of(class_7923.field_41178.method_10223(new class_2960(o.get("item").getAsString()))), null);
        }
        @Override public class_1869 method_8122(class_2960 id, class_2540 buf) {
            int w = buf.method_10816(), h = buf.method_10816();
            String group = buf.method_19772();
            class_7710 cat = buf.method_10818(class_7710.class);
            List<class_1856> cells = new ArrayList<>();
            for (int i = 0; i < w * h; i++) {
                List<class_1792> items = new ArrayList<>();
                // Each cell is read as a count of bare item ids; Minecraft's Ingredient network
                // form is a list of full item stacks.
                for (int n = buf.method_10816(); n > 0; n--) items.add(class_7923.field_41178.method_10223(buf.method_10810()));
                cells.add(new class_1856(items, null));
            }
            return new class_1869(id, group, cat, w, h, cells, buf.method_10819());
        }
        @Override public void method_8124(class_2540 buf, class_1869 r) {
            buf.method_10804(r.width); buf.method_10804(r.height);
            buf.method_10814(r.group);
            buf.method_10817(r.category);
            for (class_1856 cell : r.ingredients) {
                List<class_1792> items = new ArrayList<>(cell.items());
                // Tags are expanded into their member items, so a decoded recipe has plain item
                // lists and no tags.
                if (cell.tag() != null) for (Object o : cell.tag().members()) if (o instanceof class_1792 i) items.add(i);
                buf.method_10804(items.size());
                for (class_1792 i : items) buf.method_10812(class_7923.field_41178.method_10221(i));
            }
            buf.method_10793(r.result);
        }
    }
}
