// Stand-in for Minecraft's Goal (intermediary class_1352): one AI behaviour run by a GoalSelector.
package net.minecraft;

import java.util.EnumSet;

public abstract class class_1352 {
    private final EnumSet<class_4134> flags = EnumSet.noneOf(class_4134.class);

    public abstract boolean method_6264();
    public boolean method_6266() { return method_6264(); }
    public boolean method_6267() { return true; }
    public void method_6269() {}
    public void method_6270() {}
    public void method_6268() {}
    public void method_6265(EnumSet<class_4134> f) { flags.clear(); flags.addAll(f); }
    public EnumSet<class_4134> method_6271() { return flags; }

    /** Stand-in for Goal.Flag. */
    public enum class_4134 { field_18405, field_18406, field_18407, field_18408 }
}
