// Stand-in for Minecraft's EntityRenderDispatcher (intermediary class_898): holds the render camera and each entity
// kind's renderer: the one registered for the kind, else vanilla's own for players (a humanoid model holding its items)
// and slimes (a body under an outer shell).
package net.minecraft;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;
import java.util.HashMap;
import java.util.Map;

public class class_898 {
    static final class_2960 SKIN = new class_2960("textures/entity/player/wide/steve.png");
    static final class_2960 SLIME = new class_2960("textures/entity/slime/slime.png");
    public final class_4184 field_4686;
    private final class_5617.class_5618 context;
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();

    public class_898(class_4184 camera, class_918 itemRenderer) {
        this.field_4686 = camera;
        this.context = new class_5617.class_5618(this, itemRenderer);
    }

    /** The renderer of the entity's kind, or null for a kind nothing draws. */
    public class_897<?> rendererOf(class_1297 entity) {
        return renderers.computeIfAbsent(entity.method_5864(), type -> {
            class_5617<?> provider = EntityRendererRegistry.get(type);
            if (provider != null) return provider.method_32166(context);
            if (entity instanceof class_742) return playerRenderer();
            if (entity instanceof class_1621) return slimeRenderer();
            return null;
        });
    }

    /** Vanilla's player renderer: a humanoid model, with a layer drawing the item in each hand. */
    private class_922<class_742, class_572<class_742>> playerRenderer() {
        class_922<class_742, class_572<class_742>> renderer = new class_922<>(context, new class_572<>(new class_630()), 0.5f) {
            @Override
            public class_2960 method_3931(class_742 player) { return SKIN; }
        };
        renderer.method_4046(new class_3887<>(renderer) {
            @Override
            public void method_23200(class_4587 pose, class_4597 buffers, int light, class_742 player, float limbSwing,
                                     float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                for (class_1268 hand : class_1268.values()) {
                    boolean left = (hand == class_1268.field_5808) == (player.method_6068() == class_1306.field_6182);
                    context.method_32168().method_23177(player, player.method_5998(hand), left ? class_811.field_4323 : class_811.field_4320,
                            left, pose, buffers, player.method_37908(), light, class_4608.field_21444, player.method_5628());
                }
            }
        });
        return renderer;
    }

    /** Vanilla's slime renderer: the body, then the outer shell layer. */
    private class_927<class_1621, class_583<class_1621>> slimeRenderer() {
        class_927<class_1621, class_583<class_1621>> renderer = new class_927<>(context, new class_583<>(), 0.25f) {
            @Override
            public class_2960 method_3931(class_1621 slime) { return SLIME; }
        };
        renderer.method_4046(new class_997<>(renderer));
        return renderer;
    }
}
