// Stand-in for Minecraft's HolderLookup (intermediary class_7225).
package net.minecraft;

public interface class_7225<T> {
    /** Stand-in for HolderLookup.Provider. */
    interface class_7874 {}
}
