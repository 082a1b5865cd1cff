/*
 * Holds the end mineral liquid's shared properties and how it looks on the client. The constructor
 * enables swimming, drowning, boating and extinguishing, and sets bucket sounds, open path types,
 * no fall distance, density and viscosity. initializeClient registers the still and flowing
 * textures and the screen overlay. It also sets a fixed yellow-green fog with a very short range
 * and a per-position tint whose alpha comes from depthTint.
 */
package com.Cydatia.Goety.common.blocks.fluids;

import com.Cydatia.Goety.Goety;
import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.function.Consumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class EndMineralFluidType extends FluidType {
    public static final ResourceLocation FLUID_STILL = Goety.location("block/end_mineral_still");
    public static final ResourceLocation FLUID_FLOWING = Goety.location("block/end_mineral_flow");
    public static final ResourceLocation OVERLAY = Goety.location("textures/gui/under_end_mineral.png");

    /**
     * Lowest alpha fraction depthTint can produce: a fade of 0 maps to this value and a fade of 1
     * maps to full opacity.
     */
    private static final float MIN_ALPHA = 0.45f;

    public EndMineralFluidType() {
        super(FluidType.Properties.create()
                .descriptionId("block.goety.end_mineral_fluid")
                .canSwim(true)
                .canDrown(true)
                .canConvertToSource(true)
                .supportsBoating(true)
                .canExtinguish(true)
                .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
                .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY)
                .pathType(BlockPathTypes.OPEN)
                .adjacentPathType(BlockPathTypes.OPEN)
                .fallDistanceModifier(0.0F)
                .density(15)
                .viscosity(5)
        );
    }

    /**
     * The RGB part is always white and only the alpha varies, so a top layer with no same fluid
     * above is more see-through than liquid with more of it stacked on top.
     */
    private static int depthTint(FluidState state, BlockAndTintGetter level, BlockPos pos) {
        float total = 0;
        // Same fluid at pos.above(): total 1.0, fade 1.0, alpha floor(1.0 * 255 + 0.5) = 255,
        // giving 0xFFFFFFFF.
        if (level.getFluidState(pos.above()).getType().isSame(state.getType())) {
            total = 0.5f * 2;
        } else {
            // With no same fluid above, fade is 0.5 / 1.0 = 0.5 and lerp gives 0.725; floor(0.725
            // * 255 + 0.5) = floor(185.375) = 185, so the colour is 0xB9FFFFFF.
            total = 0.5f;
        }

        float weights = 0.5f * 2;
        // weights is the largest possible total, so dividing by it puts fade in 0 to 1; the clamp
        // guards that range.
        float fade = Mth.clamp(total / weights, 0, 1);
        int alpha = Mth.floor(Mth.lerp(fade, MIN_ALPHA, 1) * 0xFF + 0.5f);
        // Alpha goes in the top byte and the low 24 bits are all set, so only transparency
        // changes, never colour.
        return (alpha << 24) | 0xFFFFFF;
    }

    @Override
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
        consumer.accept(new IClientFluidTypeExtensions() {
            @Override
            public ResourceLocation getStillTexture() {
                return FLUID_STILL;
            }

            @Override
            public ResourceLocation getFlowingTexture() {
                return FLUID_FLOWING;
            }

            @Override
            public int getTintColor(FluidState state, BlockAndTintGetter getter, BlockPos pos) {
                // The tint is computed per position, so each block's alpha reflects only whether
                // the same fluid sits directly above it.
                return depthTint(state, getter, pos);
            }

            @Override
            public ResourceLocation getRenderOverlayTexture(Minecraft mc) {
                return OVERLAY;
            }

            @Override
            public @NotNull Vector3f modifyFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darkenWorldAmount, Vector3f fluidFogColor) {
                // The incoming fluidFogColor is ignored and this fixed RGB (0.55, 1, 0) is always
                // returned.
                return new Vector3f(0.55f, 1.0f, 0.0f);
            }

            @Override
            public void modifyFogRender(Camera camera, FogRenderer.FogMode mode, float renderDistance, float partialTick, float nearDistance, float farDistance, FogShape shape) {
                // The caller's near and far distances are overwritten in every fog mode, so fog
                // starts at the camera and is full three blocks away; only the shape is passed
                // through unchanged.
                nearDistance = 0f;
                farDistance = 3f;
                RenderSystem.setShaderFogStart(nearDistance);
                RenderSystem.setShaderFogEnd(farDistance);
                RenderSystem.setShaderFogShape(shape);
            }
        });
    }

}
