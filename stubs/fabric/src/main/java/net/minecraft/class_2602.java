// Stand-in for Minecraft's ClientGamePacketListener (intermediary class_2602).
package net.minecraft;

public interface class_2602 extends class_2547 {
    void method_11094(class_2622 packet);
}
