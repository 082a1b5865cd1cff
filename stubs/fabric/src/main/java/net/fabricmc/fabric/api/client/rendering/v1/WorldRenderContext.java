// Stand-in for Fabric API's WorldRenderContext: what a world render listener draws with.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

/**
 * A final class holding three values, unlike Fabric API's, which is an interface with more
 * accessors.
 */
public final class WorldRenderContext {
    private final class_4587 matrixStack;
    private final class_4597 consumers;
    private final class_4184 camera;

    public WorldRenderContext(class_4587 matrixStack, class_4597 consumers, class_4184 camera) {
        this.matrixStack = matrixStack;
        this.consumers = consumers;
        this.camera = camera;
    }

    public class_4587 matrixStack() { return matrixStack; }

    public class_4597 consumers() { return consumers; }

    public class_4184 camera() { return camera; }
}
