// Stand-in for Minecraft's Options (intermediary class_315): the client settings 001_io reads.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
