// Stand-in for Minecraft's StringRepresentable: an enum with a serialized name.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
