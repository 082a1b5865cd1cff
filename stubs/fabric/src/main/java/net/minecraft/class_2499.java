// Stand-in for Minecraft's ListTag (intermediary class_2499): a list of tags.
package net.minecraft;

import java.util.ArrayList;

public class class_2499 extends ArrayList<class_2520> implements class_2520 {
    @Override public byte method_10711() { return 9; }
    @Override public class_2499 method_10707() { class_2499 c = new class_2499(); for (class_2520 t : this) c.add(t.method_10707()); return c; }
    public class_2487 method_10602(int i) { return i < size() && get(i) instanceof class_2487 c ? c : new class_2487(); }
    public String method_10608(int i) { return i < size() ? get(i).method_10714() : ""; }
    public int method_10600(int i) { return i < size() && get(i) instanceof class_2514 n ? n.value().intValue() : 0; }
    public byte method_10601() { return isEmpty() ? 0 : get(0).method_10711(); }
}
