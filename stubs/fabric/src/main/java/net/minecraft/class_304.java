// Stand-in for Minecraft's KeyMapping (intermediary class_304): a named key binding in a category.
package net.minecraft;

public class class_304 {
    private final String name;
    private final String category;
    public class_3675.class_306 field_1655;

    public class_304(String name, class_3675.class_307 type, int key, String category) {
        this.name = name;
        this.category = category;
        this.field_1655 = new class_3675.class_306(type, key);
    }

    public String toString() { return name + " (" + category + ")"; }
}
