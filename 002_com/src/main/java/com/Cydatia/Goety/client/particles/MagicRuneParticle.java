package com.Cydatia.Goety.client.particles;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.NoRenderParticle;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * An invisible emitter that spawns rising {@link IllagerRuneParticle} runes in a
 * ring around its origin. The tint comes from the spawn speed arguments; when
 * none is given a default colour is used.
 */
public class MagicRuneParticle extends NoRenderParticle {

   /** Default rune colour when none is supplied. */
   private static final float DEFAULT_R = 0.23921569F, DEFAULT_G = 0.0F, DEFAULT_B = 1.0F;

   /** Lifetime of the emitter in ticks. */
   private static final int DURATION = 10;

   /** Ring radius in blocks. */
   private static final float RING_RADIUS = 0.25F;

   /** Random height window above the particle origin, in blocks. */
   private static final float RING_HEIGHT = 0.75F;

   /** Age at which the burst of runes is spawned. */
   private static final int BURST_RUNES_TICK = 26;

   /** Number of runes in the burst. */
   private static final int BURST_RUNES = 7;

   /** Average number of loop runes spawned per tick. */
   private static final float LOOP_RUNES_PER_TICK = 0.75F;

   /** Max horizontal swirl (blocks/tick) on spawned runes. */
   private static final float SWIRL_MAX = 0.02F;

   private final float tintR, tintG, tintB;
   /** Accumulator so the loop spawns {@link #LOOP_RUNES_PER_TICK} on average with whole runes per tick. */
   private float runeBudget;
   private final SpriteSet sprites;

   protected MagicRuneParticle(ClientLevel level, double x, double y, double z, float r, float g, float b, SpriteSet sprites) {
      super(level, x, y, z);
      this.sprites = sprites;
      // The default tint is used only when all three channels are at or below zero. If any channel
      // is positive, all three are kept as given, including negatives.
      boolean unset = r <= 0.0F && g <= 0.0F && b <= 0.0F;
      this.tintR = unset ? DEFAULT_R : r;
      this.tintG = unset ? DEFAULT_G : g;
      this.tintB = unset ? DEFAULT_B : b;
      this.lifetime = DURATION;
   }

   @Override
   public void tick() {
      // The check reads age before the increment. With a lifetime of 10, the body runs on 10
      // calls, seeing ages 1 to 10, and the 11th call removes the emitter.
      if (this.age++ >= this.lifetime) {
         this.remove();
         return;
      }

      // Steady loop of runes, spawned through one accumulator.
      this.runeBudget += LOOP_RUNES_PER_TICK;
      // 0.75 per tick yields runes on ticks 2, 3 and 4 of every four (budget 0.75, 1.5, 1.25,
      // 1.0). That comes to 7 runes over 10 ticks, with 0.5 left unspent.
      while (this.runeBudget >= 1.0F) {
         this.runeBudget -= 1.0F;
         this.spawnRune(false);
      }

      // One-off burst of faster runes.
      if (this.age == Math.min(BURST_RUNES_TICK, this.lifetime)) {
         // This compares the age after this tick's increment, capped at the emitter's last tick.
         for (int i = 0; i < BURST_RUNES; i++) {
            this.spawnRune(true);
         }
      }
   }

   private void spawnRune(boolean sprinkle) {
      // Start points are spread uniformly around a ring of radius 0.25 at a random height from 0
      // to 0.75 above the origin.
      float angle = this.random.nextFloat() * Mth.TWO_PI;
      double startX = this.x + Mth.cos(angle) * RING_RADIUS;
      double startY = this.y + this.random.nextFloat() * RING_HEIGHT;
      double startZ = this.z + Mth.sin(angle) * RING_RADIUS;

      // Burst runes rise faster than loop runes.
      double rise = sprinkle ? randomBetween(0.75F, 1.0F) : randomBetween(0.25F, 0.5F);
      // The drift shares the ring angle, so it points radially outward. For burst runes it is 0.26
      // to 0.35 blocks per tick.
      double swirl = sprinkle ? rise * 0.35 : 0.0; // burst runes also drift outward from the ring
      double dx = Mth.cos(angle) * swirl;
      double dz = Mth.sin(angle) * swirl;

      float size = randomBetween(0.25F, 0.5F);

      // Burst runes live shorter than loop runes.
      int lifetime = sprinkle ? 25 + this.random.nextInt(10) : 30 + this.random.nextInt(15);

      // Runes go straight into the client particle engine rather than through the level.
      engine().add(new IllagerRuneParticle(this.level, startX, startY, startZ,
              dx, rise, dz,
              this.x, this.z, this.randomSwirl(),
              this.tintR, this.tintG, this.tintB, this.runeSprite(), size, lifetime));
   }

   private float randomSwirl() {
      // The result lies in [-SWIRL_MAX, SWIRL_MAX).
      return (this.random.nextFloat() * 2.0F - 1.0F) * SWIRL_MAX;
   }

   private float randomBetween(float min, float max) {
      return min + this.random.nextFloat() * (max - min);
   }

   /** The first sprite of the set. */
   private TextureAtlasSprite runeSprite() {
      return this.sprites.get(0, 1);
   }

   private static ParticleEngine engine() {
      return Minecraft.getInstance().particleEngine;
   }

   public static class Provider implements ParticleProvider<SimpleParticleType> {
      private final SpriteSet sprites;

      public Provider(SpriteSet sprites) {
         this.sprites = sprites;
      }

      public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
         // The three speed arguments are read as the red, green and blue tint.
         return new MagicRuneParticle(level, x, y, z, (float) xSpeed, (float) ySpeed, (float) zSpeed, this.sprites);
      }
   }
}
