// Stand-in for Minecraft's EntityRendererProvider: makes an entity's renderer from a context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

import java.util.Map;
import java.util.function.Supplier;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What renderers are built with: here, the baked model layers. */
    class Context {
        private final Map<ModelLayerLocation, Supplier<ModelPart>> layers;

        public Context(Map<ModelLayerLocation, Supplier<ModelPart>> layers) { this.layers = layers; }

        public ModelPart bakeLayer(ModelLayerLocation location) {
            Supplier<ModelPart> layer = layers.get(location);
            if (layer == null) throw new IllegalArgumentException("No model for layer " + location);
            return layer.get();
        }
    }
}
