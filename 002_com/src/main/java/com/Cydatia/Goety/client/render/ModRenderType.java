/*
 * Builds and caches the mod's custom render types for particles, glowing entity skins and ripple
 * effects. All particle types share one setup: it turns off depth writes, binds the particle
 * atlas, enables blending and starts a quad batch in the particle vertex format. They differ only
 * in the destination blend factor. Entity and ripple types are created on first use through type()
 * and cached per texture or per pass, so repeated calls return the same RenderType object. Their
 * setup picks a shader from the vertex format, and their teardown restores depth writes and the
 * default blending.
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.Goety;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

/**
 * The mod's render types. Soul particles keep their mode in UV2 (0 leader, 1 trail, 2
 * untextured), dither smoke its material there; all particles draw from the particle atlas.
 */
public class ModRenderType {
    /**
     * Destination factor ONE adds the particle's colour to what is behind it, which makes it glow.
     * ONE_MINUS_SRC_ALPHA gives ordinary alpha blending for the smoke and translucent types.
     */
    public static final ParticleRenderType PARTICLE_SOUL = particle("goety:particle_soul", GlStateManager.DestFactor.ONE);
    public static final ParticleRenderType PARTICLE_DITHER_SMOKE = particle("goety:particle_dither_smoke", GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    public static final ParticleRenderType PARTICLE_TRANSLUCENT = particle("goety:particle_translucent", GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    /** The texture of the electric ripple band, its frames stacked vertically. */
    public static final ResourceLocation ELECTRIC = Goety.location("textures/entity/ripple/electric.png");
    /**
     * The caches make each texture or pass map to a single RenderType object, so requests for the
     * same texture or pass share one type.
     */
    private static final Map<ResourceLocation, RenderType> WRAITHS = new HashMap<>();
    private static final Map<RippleRenderer.Pass, RenderType> RIPPLES = new HashMap<>();

    private static ParticleRenderType particle(String name, GlStateManager.DestFactor blend) {
        return new ParticleRenderType() {
            @Override
            public BufferBuilder begin(Tesselator tesselator, TextureManager textureManager) {
                // Depth writes are off so that overlapping see-through particles do not hide one
                // another.
                RenderSystem.depthMask(false);
                RenderSystem.setShaderTexture(0, TextureAtlas.LOCATION_PARTICLES);
                RenderSystem.enableBlend();
                // The source factor is alpha for every particle type; only the destination factor
                // chosen by the caller changes.
                RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, blend);
                return tesselator.begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.PARTICLE);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    /** A glowing see-through skin drawn additively over the model. */
    public static RenderType wraith(ResourceLocation texture) {
        // Each texture gets its own type, all named "goety:wraith". The NEW_ENTITY format makes
        // type() choose the eyes shader.
        return WRAITHS.computeIfAbsent(texture, key -> type("goety:wraith", DefaultVertexFormat.NEW_ENTITY, key, GlStateManager.DestFactor.ONE));
    }

    /** The type a ripple pass is drawn in: translucent and additive ribbons, and the textured electric band. */
    public static RenderType ripple(RippleRenderer.Pass pass) {
        // This switch expression over the enum must cover every Pass, so adding a constant without
        // a case here will not compile.
        return RIPPLES.computeIfAbsent(pass, key -> switch (key) {
            case TRANSLUCENT -> type("goety:ripple_translucent", DefaultVertexFormat.POSITION_COLOR, null, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
            case ADDITIVE -> type("goety:ripple_additive", DefaultVertexFormat.POSITION_COLOR, null, GlStateManager.DestFactor.ONE);
            case ELECTRIC -> type("goety:ripple_electric", DefaultVertexFormat.POSITION_COLOR_TEX, ELECTRIC, GlStateManager.DestFactor.ONE);
        });
    }

    private static RenderType type(String name, VertexFormat format, ResourceLocation texture, GlStateManager.DestFactor blend) {
        // The arguments mean a 256-byte buffer, no crumbling overlay and sorting on upload. Both
        // callbacks are captured at creation.
        return new RenderType(name, format, VertexFormat.Mode.QUADS, 256, false, true, () -> {
            // The shader is chosen by which format object was passed: NEW_ENTITY uses the eyes
            // shader, POSITION_COLOR_TEX uses the position-colour-texture shader, and any other
            // format falls through to plain position-colour.
            if (format == DefaultVertexFormat.NEW_ENTITY) {
                RenderSystem.setShader(GameRenderer::getRendertypeEyesShader);
            } else if (format == DefaultVertexFormat.POSITION_COLOR_TEX) {
                RenderSystem.setShader(GameRenderer::getPositionColorTexShader);
            } else {
                RenderSystem.setShader(GameRenderer::getPositionColorShader);
            }
            // Only the wraith and electric types pass a texture; the translucent and additive
            // ripple passes draw plain colour.
            if (texture != null) {
                RenderSystem.setShaderTexture(0, texture);
            }
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, blend);
            RenderSystem.depthMask(false);
        }, () -> {
            // The teardown undoes the setup's depth mask and blending; the shader and texture stay
            // as the setup left them.
            RenderSystem.depthMask(true);
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
        }) {
        };
    }
}
