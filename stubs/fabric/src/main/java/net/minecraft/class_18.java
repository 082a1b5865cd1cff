// Stand-in for Minecraft's SavedData (intermediary class_18): level data saved as NBT when dirty.
package net.minecraft;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 tag);
    public void method_80() { dirty = true; }
    public void method_78(boolean d) { dirty = d; }
    public boolean method_79() { return dirty; }
}
