// Stand-in for Minecraft's RenderType: a named draw state; nothing is drawn.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();
    private static final RenderType GUI_OVERLAY = named("gui_overlay");
    private final String name;
    private Runnable setupState = () -> {};
    private Runnable clearState = () -> {};

    protected RenderType(String name) { this.name = name; }

    /** A render type with its draw-state setup and teardown, which run around each batch. */
    public RenderType(String name, com.mojang.blaze3d.vertex.VertexFormat format, com.mojang.blaze3d.vertex.VertexFormat.Mode mode, int bufferSize,
                      boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        this(name);
        this.setupState = setupState;
        this.clearState = clearState;
    }

    public void setupRenderState() { setupState.run(); }
    public void clearRenderState() { clearState.run(); }

    /** One render type per name (and texture), as the game keeps them. */
    public static RenderType named(String name) { return TYPES.computeIfAbsent(name, RenderType::new); }

    public static RenderType guiOverlay() { return GUI_OVERLAY; }
    public static RenderType eyes(ResourceLocation texture) { return named("eyes:" + texture); }
    public static RenderType entityTranslucentEmissive(ResourceLocation texture) { return named("entity_translucent_emissive:" + texture); }
    public static RenderType entityCutoutNoCull(ResourceLocation texture) { return named("entity_cutout_no_cull:" + texture); }

    @Override
    public String toString() { return name; }
}
