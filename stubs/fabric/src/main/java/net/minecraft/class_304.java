// Stand-in for Minecraft's KeyMapping (intermediary class_304): a named key binding in a category, counting the
// presses not yet handled.
package net.minecraft;

public class class_304 {
    private final String name;
    private final String category;
    public class_3675.class_306 field_1655;
    private int clicks;

    public class_304(String name, class_3675.class_307 type, int key, String category) {
        this.name = name;
        this.category = category;
        this.field_1655 = new class_3675.class_306(type, key);
    }

    /** A press of the key, as the keyboard or mouse reports it. */
    public void click() { clicks++; }

    /** Takes one press not yet handled; false when none is left. */
    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public String toString() { return name + " (" + category + ")"; }
}
