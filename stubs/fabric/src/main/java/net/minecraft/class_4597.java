// Stand-in for Minecraft's MultiBufferSource (intermediary class_4597; getBuffer keeps its name).
package net.minecraft;

public interface class_4597 {
    class_4588 getBuffer(class_1921 type);
}
