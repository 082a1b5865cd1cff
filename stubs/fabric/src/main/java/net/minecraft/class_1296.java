// Stand-in for Minecraft's AgeableMob (intermediary class_1296): a mob that has young, each kind making its own.
package net.minecraft;

public abstract class class_1296 extends class_1308 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 level) { super(type, level); }
    /** The young this mob and its partner have, or null when they have none. */
    public abstract class_1296 method_5613(class_3218 level, class_1296 partner);
}
