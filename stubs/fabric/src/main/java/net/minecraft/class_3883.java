// Stand-in for Minecraft's RenderLayerParent (intermediary class_3883): what owns a model and its layers.
package net.minecraft;

public interface class_3883<T extends class_1297, M extends class_583<T>> {}
