/*
 * Pairs each Hexlove particle type with a factory builder and hands every pair to a callback the
 * caller supplies, so this code never registers anything itself. `register` calls `attach` once
 * per line, in order. Each call passes the type read from `HexloveParticles` through `.value` and
 * a lambda that wraps a `class_4002` in that type's `Factory`. Nothing happens until the caller
 * invokes `register`, and its `attach` decides what becomes of each pair.
 */
package io.github.zallenex.hexlove.client.particle

import io.github.zallenex.hexlove.registry.HexloveParticles
import net.minecraft.class_2400
import net.minecraft.class_4002

/**
 * Wires each Hexlove particle type to its factory through the supplied [register] callback.
 */
object HexloveParticleFactories {
    /**
     * The builder lambda returns `Any`, so `attach` gets the factory with no particle-specific
     * type. A type listed twice would be attached twice, and a type with no line here gets no
     * factory from this method.
     */
    fun register(attach: (class_2400, (class_4002) -> Any) -> Unit) {
        // The lambda runs only if and when `attach` invokes it. Each `Factory` is therefore built
        // with whatever `class_4002` that call supplies, not created during `register`.
        attach(HexloveParticles.DROWNING_DROP.value) { DrowningDropParticle.Factory(it) }
        attach(HexloveParticles.FEVER_SPARK.value) { FeverSparkParticle.Factory(it) }
        attach(HexloveParticles.PLAGUE_TRAIL.value) { PlagueTrailParticle.Factory(it) }
        attach(HexloveParticles.PLAGUE_BOIL.value) { PlagueBoilParticle.Factory(it) }
        attach(HexloveParticles.PLAGUE_SPORE.value) { PlagueSporeParticle.Factory(it) }
        attach(HexloveParticles.PLAGUE_DRIP.value) { PlagueDripParticle.Factory(it) }
        attach(HexloveParticles.DESICCATION_CRACK.value) { DesiccationCrackParticle.Factory(it) }
        attach(HexloveParticles.FEAST_BEAM.value) { FeastBeamParticle.Factory(it) }
        attach(HexloveParticles.PARASITE_BITE.value) { ParasiteBiteParticle.Factory(it) }
        attach(HexloveParticles.PARASITE_BURST.value) { ParasiteBurstParticle.Factory(it) }
        attach(HexloveParticles.FROST_SHIMMER.value) { FrostShimmerParticle.Factory(it) }
        attach(HexloveParticles.FROST_SHARD.value) { FrostShardParticle.Factory(it) }
        attach(HexloveParticles.COCOON_SILK.value) { CocoonSilkParticle.Factory(it) }
        attach(HexloveParticles.WITHER_BLOOD_DROP.value) { WitherBloodDropParticle.Factory(it) }
        attach(HexloveParticles.WITHER_DRAIN_BEAM.value) { WitherDrainBeamParticle.Factory(it) }
        attach(HexloveParticles.QUICKSAND_GRAIN.value) { QuicksandGrainParticle.Factory(it) }
        attach(HexloveParticles.QUICKSAND_BUBBLE.value) { QuicksandBubbleParticle.Factory(it) }
        attach(HexloveParticles.RAM_DUST.value) { RamDustParticle.Factory(it) }
        attach(HexloveParticles.RAM_SWIRL.value) { RamSwirlParticle.Factory(it) }
        attach(HexloveParticles.SNEEZE_PUFF.value) { SneezePuffParticle.Factory(it) }
        attach(HexloveParticles.SNOT_GLOB.value) { SnotGlobParticle.Factory(it) }
        attach(HexloveParticles.MOLTEN_GEL_BUBBLE.value) { MoltenGelBubbleParticle.Factory(it) }
        attach(HexloveParticles.LAVA_GEYSER_SPARK.value) { LavaGeyserSparkParticle.Factory(it) }
        attach(HexloveParticles.LAVA_GEYSER_FLASH.value) { LavaGeyserFlashParticle.Factory(it) }
        attach(HexloveParticles.HOGLIN_MUZZLE_SPARK.value) { HoglinMuzzleSparkParticle.Factory(it) }
        attach(HexloveParticles.HOGLIN_PELLET_TRACER.value) { HoglinPelletTracerParticle.Factory(it) }
        // Every line above passes only `it` to the factory. The `ZALLENEX` lines below also pass a
        // `Kind`.
        attach(HexloveParticles.HOGLIN_STUN_STAR.value) { HoglinStunStarParticle.Factory(it) }
        // The four ZALLENEX types share ZallenexTrailParticle.Factory and differ only by Kind. A new
        // Kind gets no particle type until it has its own attach line here.
        attach(HexloveParticles.ZALLENEX_STITCH.value) { ZallenexTrailParticle.Factory(it, ZallenexTrailParticle.Kind.STITCH) }
        attach(HexloveParticles.ZALLENEX_CURL.value) { ZallenexTrailParticle.Factory(it, ZallenexTrailParticle.Kind.CURL) }
        attach(HexloveParticles.ZALLENEX_RIBBON.value) { ZallenexTrailParticle.Factory(it, ZallenexTrailParticle.Kind.RIBBON) }
        // `GLINT` is the last call, so a type added to `HexloveParticles` after it needs its own
        // line here to get a factory.
        attach(HexloveParticles.ZALLENEX_GLINT.value) { ZallenexTrailParticle.Factory(it, ZallenexTrailParticle.Kind.GLINT) }
    }
}
