// Stand-in for Minecraft's Options (intermediary class_315): the client settings 001_io reads and the gamma the light
// texture brightens by.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_7172<Double> gamma = new class_7172<>(0.5);
}
