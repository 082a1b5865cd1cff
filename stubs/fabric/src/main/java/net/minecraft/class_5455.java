// Stand-in for Minecraft's RegistryAccess (intermediary class_5455).
package net.minecraft;

public interface class_5455 {
    class_5455 field_40585 = new class_5455() {};
}
