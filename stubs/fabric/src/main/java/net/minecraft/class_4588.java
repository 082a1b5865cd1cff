// Stand-in for Minecraft's VertexConsumer (intermediary class_4588): accepts vertex data and draws nothing.
package net.minecraft;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Each default ignores its arguments and stores nothing; Minecraft's buffers record each vertex.
 */
public interface class_4588 {
    default class_4588 method_22918(Matrix4f pose, float x, float y, float z) { return this; }

    default class_4588 method_1336(int r, int g, int b, int a) { return this; }

    default class_4588 method_22913(float u, float v) { return this; }

    default class_4588 method_22922(int overlay) { return this; }

    default class_4588 method_22916(int light) { return this; }

    default class_4588 method_22914(float x, float y, float z) { return this; }

    default class_4588 method_23763(Matrix3f normal, float x, float y, float z) { return this; }

    default void method_1344() {}
}
