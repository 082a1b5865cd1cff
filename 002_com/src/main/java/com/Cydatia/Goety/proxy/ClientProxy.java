/*
 * Wires up the client side: the constructor adds four registration handlers to the mod bus and a
 * per-frame render handler to the game bus. The registration handlers bind particle types to
 * providers, entity types to renderers, model layers to their definitions, and the shared spawn
 * egg to its tint function, with every extra servant type sharing one renderer. Ripples tick
 * through RippleRenderer.clientTick. Each frame, the render handler drains RippleRenderer.QUEUE
 * after particles, drawing all queued ripples pass by pass before emptying it.
 */
package com.Cydatia.Goety.proxy;

import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticle;
import com.Cydatia.Goety.client.particles.EndFireSparkParticle;
import com.Cydatia.Goety.client.particles.EndFlipbookParticle;
import com.Cydatia.Goety.client.particles.EndGlowParticle;
import com.Cydatia.Goety.client.particles.EruptionParticle;
import com.Cydatia.Goety.client.particles.GatherSquareParticle;
import com.Cydatia.Goety.client.particles.MagicRuneParticle;
import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.client.particles.SoulDustParticle;
import com.Cydatia.Goety.client.particles.SoulEmitterParticle;
import com.Cydatia.Goety.client.particles.SoulLeaderCCParticle;
import com.Cydatia.Goety.client.particles.SoulLeaderParticle;
import com.Cydatia.Goety.client.particles.SoulPixelParticle;
import com.Cydatia.Goety.client.particles.SwirlCloudParticle;
import com.Cydatia.Goety.client.render.GraveMonstrosityRenderer;
import com.Cydatia.Goety.client.render.ModModelLayer;
import com.Cydatia.Goety.client.render.ModRenderType;
import com.Cydatia.Goety.client.render.RippleRenderer;
import com.Cydatia.Goety.client.render.RogueguardRenderer;
import com.Cydatia.Goety.client.render.model.GraveMonstrosityModel;
import com.Cydatia.Goety.client.render.model.RogueguardModel;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.projectiles.Ripple;
import com.Welnerio.Goety.client.render.ExtraServantRenderer;
import com.Welnerio.Goety.common.entities.extra.ExtraServantDefinition;
import com.Welnerio.Goety.common.entities.extra.ExtraServantSpawnEggItem;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jetbrains.annotations.Nullable;

/** The client: its registrations, the ripple's ticks and the drawing of queued ripples. */
public class ClientProxy implements IProxy {
    /**
     * The four registration events fire once on the mod bus during startup, while the level-render
     * event fires every frame on the game bus, so the ripple drawer goes to NeoForge.EVENT_BUS.
     */
    public ClientProxy(IEventBus modBus) {
        modBus.addListener(ClientProxy::particleProviders);
        modBus.addListener(ClientProxy::renderers);
        modBus.addListener(ClientProxy::layers);
        modBus.addListener(ClientProxy::itemColors);
        NeoForge.EVENT_BUS.addListener(ClientProxy::drawRipples);
    }

    @Override
    public void rippleTick(Ripple ripple) {
        // Ripples get client-side tick behaviour only through this proxy, because the server
        // proxy's version is empty.
        RippleRenderer.clientTick(ripple);
    }

    @Override
    @Nullable
    public Player getPlayer() {
        // Null before a world is joined and after leaving one.
        return Minecraft.getInstance().player;
    }

    /**
     * registerSpecial takes a finished provider that uses no sprite set, while registerSpriteSet
     * takes a factory that is given the type's sprite set. One particle class can back several
     * types: SoulLeaderParticle serves three through its behaviour argument, and SoulPixelParticle
     * serves three through its separate providers and mode.
     */
    private static void particleProviders(RegisterParticleProvidersEvent event) {
        event.registerSpecial(ModParticleTypes.SOUL_EMITTER.get(), new SoulEmitterParticle.Provider());
        event.registerSpecial(ModParticleTypes.SOUL_LEADER.get(), new SoulLeaderParticle.Provider());
        event.registerSpecial(ModParticleTypes.SOUL_ORBIT.get(), new SoulLeaderParticle.Provider(SoulLeaderParticle.Behaviour.ORBIT));
        event.registerSpecial(ModParticleTypes.SOUL_BURST.get(), new SoulLeaderParticle.Provider(SoulLeaderParticle.Behaviour.BURST));
        event.registerSpecial(ModParticleTypes.SOUL_BURST_COLORED.get(), new SoulLeaderCCParticle.Provider(SoulLeaderCCParticle.Behaviour.BURST));
        event.registerSpecial(ModParticleTypes.SOUL_FLASH.get(), new SoulPixelParticle.FlashProvider());
        event.registerSpecial(ModParticleTypes.SOUL_SPARK.get(), new SoulPixelParticle.SparkProvider());
        event.registerSpecial(ModParticleTypes.SOUL_STREAK.get(), new SoulPixelParticle.Provider(SoulPixelParticle.Mode.STREAK));
        event.registerSpecial(ModParticleTypes.SOUL_DUST.get(), new SoulDustParticle.Provider());
        event.registerSpecial(ModParticleTypes.SOUL_LAVA.get(), new EruptionParticle.Provider());
        event.registerSpriteSet(ModParticleTypes.MAGIC_RUNE.get(), MagicRuneParticle.Provider::new);
        // The brew gas passes its colour in the speed slots, which the rune emitter reads as its tint.
        event.registerSpriteSet(ModParticleTypes.CULT_SPELL.get(), MagicRuneParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.SWIRL_CLOUD.get(), SwirlCloudParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.COLORED_SPELL_SQUARE.get(), ColoredSpellSquareParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.GATHER_SQUARE.get(), GatherSquareParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.END_FIRE_SPARK.get(), EndFireSparkParticle.Provider::new);
        event.registerSpriteSet(ModParticleTypes.END_FLAME.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.END_FLAME_UPSIDE_DOWN.get(), EndFlipbookParticle.Provider::FireUpsideDown);
        event.registerSpriteSet(ModParticleTypes.END_ORB.get(), EndFlipbookParticle.Provider::Orb);
        event.registerSpriteSet(ModParticleTypes.END_HALO.get(), EndGlowParticle.HaloProvider::new);
        // The fires are flipbooks of their own frames; mud gas is a bubble that swells and bursts once.
        event.registerSpriteSet(ModParticleTypes.BIG_SOUL_FIRE.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.NECRO_FIRE.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.END_FIRE.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.FLAMETHROWER.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.SMALL_FIRE_GROUND.get(), EndFlipbookParticle.Provider::Fire);
        event.registerSpriteSet(ModParticleTypes.MUD_GAS.get(), EndFlipbookParticle.Provider::Orb);
    }

    private static void renderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntityType.RIPPLE.get(), RippleRenderer::new);
        event.registerEntityRenderer(ModEntityType.GRAVE_MONSTROSITY.get(), GraveMonstrosityRenderer::new);
        event.registerEntityRenderer(ModEntityType.ROGUEGUARD.get(), RogueguardRenderer::new);
        // A NoopRenderer draws nothing, so the brew gas entity has no model of its own.
        event.registerEntityRenderer(ModEntityType.BREW_GAS.get(), NoopRenderer::new);
        // Every extra servant definition is registered with ExtraServantRenderer; a definition
        // whose type lookup gives null gets no renderer and is skipped.
        for (ExtraServantDefinition definition : ExtraServants.definitions()) {
            EntityType<?> type = ExtraServants.type(definition);
            if (type != null) {
                // The unchecked cast only narrows the wildcard type so that it fits the renderer,
                // which is declared for Mob.
                @SuppressWarnings("unchecked") EntityType<Mob> mobType = (EntityType<Mob>) type;
                event.registerEntityRenderer(mobType, ExtraServantRenderer::new);
            }
        }
    }

    private static void layers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayer.GRAVE_MONSTROSITY, GraveMonstrosityModel::createBodyLayer);
        event.registerLayerDefinition(ModModelLayer.ROGUEGUARD, RogueguardModel::createBodyLayer);
    }

    private static void itemColors(RegisterColorHandlersEvent.Item event) {
        // One spawn egg item serves all extra servants, and getColor supplies its tint for each
        // stack and tint index.
        event.register(ExtraServantSpawnEggItem::getColor, ExtraServants.SPAWN_EGG.get());
    }

    /** Draws the ripples the renderer queued this frame, pass by pass, then empties the queue. */
    private static void drawRipples(RenderLevelStageEvent event) {
        // The event fires at several stages each frame; only AFTER_PARTICLES draws ripples, and an
        // empty queue returns before any buffer is fetched.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || RippleRenderer.QUEUE.isEmpty()) {
            return;
        }
        PoseStack poseStack = event.getPoseStack();
        Vec3 cam = event.getCamera().getPosition();
        float partialTicks = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        MultiBufferSource.BufferSource buffers = Minecraft.getInstance().renderBuffers().bufferSource();
        // Passes are the outer loop so that one batch holds a pass's vertices for all ripples.
        // With two queued ripples and two passes, the order is: first pass for ripple one, then
        // ripple two, flush, then the same again for the second pass.
        for (RippleRenderer.Pass pass : RippleRenderer.Pass.values()) {
            for (Ripple ripple : RippleRenderer.QUEUE) {
                RippleRenderer.drawRipple(ripple, partialTicks, poseStack, buffers.getBuffer(ModRenderType.ripple(pass)), cam, pass);
            }
            // Ending the batch draws this pass now, before the next pass adds its vertices, which
            // keeps the pass order on screen.
            buffers.endBatch(ModRenderType.ripple(pass));
        }
        // Without this clear, ripples queued this frame would be drawn again next frame alongside
        // the newly queued ones.
        RippleRenderer.QUEUE.clear();
    }
}
