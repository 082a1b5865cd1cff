// Stand-in for Minecraft's Options (intermediary class_315): the client settings 001_io reads, the gamma the light
// texture brightens by and the attack key.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_7172<Double> gamma = new class_7172<>(0.5);
    public final class_304 attackKey = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
}
