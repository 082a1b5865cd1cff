/*
 * Client entry point that runs the shared client setup and then the Trinkets client compat, which
 * runs only when a mod with that id is loaded. It then registers the particle factories and hooks
 * four world renderers that run after entities are drawn.
 */
package io.github.zallenex.hexlove.fabric

import io.github.zallenex.hexlove.HexloveClient
import io.github.zallenex.hexlove.client.TranceTetherWorldRender
import io.github.zallenex.hexlove.client.particle.HexloveParticleFactories
import io.github.zallenex.hexlove.client.spell.MerchantHaloRenderer
import io.github.zallenex.hexlove.client.spell.MoltenTrailRenderer
import io.github.zallenex.hexlove.client.spell.PlagueTrailRenderer
import io.github.zallenex.hexlove.fabric.compat.FabricTrinketsClientCompat
import net.fabricmc.api.ClientModInitializer
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2400
import net.minecraft.class_707

object FabricHexloveClient : ClientModInitializer {
    override fun onInitializeClient() {
        HexloveClient.init()
        if (FabricLoader.getInstance().isModLoaded("trinkets")) {
            FabricTrinketsClientCompat.init()
        }
        // Each type and builder pair from the shared list is adapted to Fabric's particle
        // registry, and the builder's result is cast unchecked to a factory for class_2400.
        HexloveParticleFactories.register { type, builder ->
            ParticleFactoryRegistry.getInstance().register(type) { sprites -> builder(sprites) as class_707<class_2400> }
        }
        WorldRenderEvents.AFTER_ENTITIES.register { context ->
            val buffers = context.consumers() ?: return@register
            // The call order sets the draw order: tether, halo, plague trail, then molten trail.
            // Each call receives the same matrix stack, buffers and camera.
            TranceTetherWorldRender.render(context.matrixStack(), buffers, context.camera())
            MerchantHaloRenderer.render(context.matrixStack(), buffers, context.camera())
            PlagueTrailRenderer.render(context.matrixStack(), buffers, context.camera())
            MoltenTrailRenderer.render(context.matrixStack(), buffers, context.camera())
        }
    }
}
