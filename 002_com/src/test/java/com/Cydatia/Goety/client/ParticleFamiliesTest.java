/*
 * Fires the mod's particle families on the client and checks that they spawn, draw, keep emitting
 * and finally all expire, then checks that the server-side flamethrower sends particles. All
 * counts come from the client particle engine and are read against a baseline taken at the start,
 * so the steps must run in this order: the direct spawns, the gas with a local player set, one
 * tick, then clearing the gas and player before the long wait.
 */
package com.Cydatia.Goety.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.client.particles.ColoredSpellSquareParticleOption;
import com.Cydatia.Goety.client.particles.GatherSquareParticleOption;
import com.Cydatia.Goety.client.particles.MCDEffectOption;
import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.client.particles.SoulSummonVFX;
import com.Cydatia.Goety.client.particles.SwirlCloudParticleOption;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.util.BrewGas;
import com.Cydatia.Goety.utils.FlamethrowerVFX;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ParticleFamiliesTest {
    @Test
    void everyFamilySpawnsTicksDrawsAndExpiresOnTheClient() {
        ClientLevel level = TestGame.client();
        Minecraft minecraft = Minecraft.getInstance();
        int before = minecraft.particleEngine.countParticles();
        Vec3 at = new Vec3(0, 80, 0);
        // A fixed seed gives the random-driven helpers the same draws on every run.
        RandomSource random = RandomSource.create(7);

        // Soul-summon VFX, in both palettes.
        for (boolean cleansing : new boolean[]{false, true}) {
            SoulSummonVFX.emitter(level, at, SoulSummonVFX.Emitter.CUBE_SPAWN, 0.0F, cleansing);
            SoulSummonVFX.burst(level, at, 0.0F, cleansing);
            SoulSummonVFX.flash(level, at, cleansing);
            SoulSummonVFX.soul(level, at, 0.0F, 0.2D, cleansing);
            SoulSummonVFX.dust(level, at, random, cleansing);
            SoulSummonVFX.spark(level, at, random, cleansing);
            SoulSummonVFX.soulLava(level, at, random, cleansing);
            SoulSummonVFX.soulStreak(level, at, random, cleansing);
        }
        SoulSummonVFX.shockwaveSoul(level, at, random, 0x33CCFF);

        // The rest, each drawn at least once.
        Draws counter = new Draws();
        ParticleOptions[] others = {ModParticleTypes.MAGIC_RUNE.get(), ModParticleTypes.END_FIRE_SPARK.get(), ModParticleTypes.END_FLAME.get(),
                ModParticleTypes.END_ORB.get(), ModParticleTypes.END_HALO.get(), new SwirlCloudParticleOption(false, -1, 0.5F, 2.0D, 0.0F, 0.1F, null, 0.05F),
                new ColoredSpellSquareParticleOption(0.2F, 1.0F, 0.5F, 0.0F, 20), new ColoredSpellSquareParticleOption(0.2F, 1.0F, 0.5F, 0.0F, 20, true),
                new GatherSquareParticleOption(0.2F, 1.0F, 0.4F, at.add(0, 2, 0)),
                // A lifetime of 0 is raised to one tick rather than dividing by zero.
                new MCDEffectOption(ModParticleTypes.SOUL_FLASH.get(), 0.3F, 0, 1.0F, 1.0F, 1.0F)};
        for (ParticleOptions options : others) {
            // A null particle fails with the options' text as the message, naming which family
            // broke.
            Particle particle = minecraft.particleEngine.createParticle(options, at.x, at.y, at.z, 0.0D, 0.05D, 0.0D);
            assertNotNull(particle, options.toString());
            // All particles render into one counter, so its vertex total proves only that at least
            // one of them drew something.
            particle.render(counter, minecraft.gameRenderer.getMainCamera(), 0.5F);
        }

        // Brew gas puffs its colour near the local player.
        minecraft.player = new LocalPlayer(level, UUID.randomUUID(), "viewer");
        minecraft.player.setPos(at.x, at.y, at.z);
        BrewGas gas = TestGame.spawn(ModEntityType.BREW_GAS.get(), level, at.x, at.y, at.z);
        gas.setColor(0x40FF40);

        // Taken before any tick, so it counts only what the calls above created at once; the check
        // after it needs the single tick to add beyond this.
        int spawned = minecraft.particleEngine.countParticles() - before;
        TestGame.tick(1);
        assertTrue(spawned > 40, "spawned " + spawned);
        assertTrue(counter.vertices > 0);
        assertTrue(minecraft.particleEngine.countParticles() > before + spawned, "emitters and the gas add more as they tick");

        // Removing the gas and the player stops new puffs, so after 200 ticks the engine must be
        // empty; any particle here living past 200 ticks would fail this.
        gas.discard();
        minecraft.player = null;
        TestGame.tick(200);
        assertEquals(0, minecraft.particleEngine.countParticles(), "every particle expires");

        // The flamethrower breathes its flames from the server.
        ServerLevel server = TestGame.level();
        // The server level records the particles it sends; only a change in that list's size is
        // checked.
        int sent = server.sentParticles.size();
        FlamethrowerVFX.flamethrower(server, null, at, new Vec3(1, 0, 0), 0, random);
        assertFalse(server.sentParticles.size() == sent);
    }
}
