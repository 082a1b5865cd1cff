// Stand-in for Minecraft's OverlayTexture (intermediary class_4608).
package net.minecraft;

public class class_4608 {
    /** No overlay: u 0 (no white flash), v 10 (no red hurt tint). */
    public static final int field_21444 = 10 << 16;
}
