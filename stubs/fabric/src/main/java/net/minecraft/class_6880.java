// Stand-in for Minecraft's Holder (intermediary class_6880): a reference to a registered value.
package net.minecraft;

public interface class_6880<T> {
    T comp_349();

    /** Stand-in for Holder.Reference. */
    record class_6883<T>(T comp_349) implements class_6880<T> {}
}
