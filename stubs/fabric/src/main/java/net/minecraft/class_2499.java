// Stand-in for Minecraft's ListTag (intermediary class_2499): a list of tags.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override public byte method_10711() { return 9; }
    @Override public class_2499 method_10707() { class_2499 c = new class_2499(); for (class_2520 t : this) c.add(t.method_10707()); return c; }
    public byte method_10601() { return isEmpty() ? 0 : get(0).method_10711(); }
}
