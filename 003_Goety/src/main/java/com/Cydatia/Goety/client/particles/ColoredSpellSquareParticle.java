/*
 * Spell-square particles that either follow the standard particle tick or, when created with the
 * flame flag, run their own motion and colour model. In flame mode, tickFlame ages the particle
 * and adds an upward lift plus a swirling position-based field to the velocity, then damps it with
 * a drag read from DRAG_CURVE. updateFlame then resizes and recolours the particle from its
 * normalised age. The sprite is refreshed from age after either path, and Provider builds
 * instances from a ColoredSpellSquareParticleOption.
 */
package com.Cydatia.Goety.client.particles;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.util.Mth;

public class ColoredSpellSquareParticle extends TextureSheetParticle {
    /**
     * ACCEL scales every per-tick velocity change, DT scales the drag term, and CURL is the peak
     * swirl strength reached at mid-life.
     */
    private static final float ACCEL = 2.5e-5F, DT = 0.05F, DRAG = 2.0F, CURL = 500.0F, CURL_FREQ = 2.5F;
    /**
     * Drag multiplier sampled by normalised age: 29 evenly spaced points rising from 0 at birth to
     * 1 at death, so drag builds up over the particle's life.
     */
    private static final float[] DRAG_CURVE = {0f, .146f, .283f, .406f, .508f, .586f, .634f, .672f, .707f, .740f, .770f, .798f, .824f, .848f, .869f, .889f, .907f, .923f, .937f, .949f, .960f, .969f, .977f, .984f, .989f, .993f, .997f, .999f, 1f};
    private final boolean flame;
    /**
     * The base values keep the constructor arguments so each flame tick can rescale from them
     * instead of compounding on the already changed quadSize and colours.
     */
    private final float baseSize, baseR, baseG, baseB, lift, seed;
    private final SpriteSet sprites;

    public ColoredSpellSquareParticle(ClientLevel clientLevel, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, float size, float red, float green, float blue, int lifetime, SpriteSet spriteSet) {
        this(clientLevel, x, y, z, xSpeed, ySpeed, zSpeed, size, red, green, blue, lifetime, false, spriteSet);
    }

    public ColoredSpellSquareParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                                      float size, float r, float g, float b, int lifetime, boolean flame, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
        this.hasPhysics = false;
        this.quadSize = size;
        this.lifetime = lifetime;
        this.flame = flame;
        this.baseSize = size;
        this.baseR = r;
        this.baseG = g;
        this.baseB = b;
        // Per-particle upward acceleration between 200 and 600, before scaling by ACCEL.
        this.lift = 200F + this.random.nextFloat() * 400.0F;
        // Random phase offset so particles at the same spot do not swirl in step.
        this.seed = this.random.nextFloat() * 100.0F;
        if (flame) {
            this.xd = xd;
            this.yd = yd;
            this.zd = zd;
            this.friction = 1.0F;
            this.gravity = 0.0F;
            // Applies the age-0 envelope and heat, so the first frame already starts at zero size
            // with the hottest colour.
            updateFlame(0.0F);
        }
        this.setSpriteFromAge(sprites);
    }

    @Override
    public int getLightColor(float partialTick) {
        return 15728880;
    }

    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public void tick() {
        if (this.flame){
            this.tickFlame();
        } else {
            super.tick();
        }
        this.setSpriteFromAge(this.sprites);
    }

    private void tickFlame() {
        xo = x;
        yo = y;
        zo = z;

        // Post-increment compares the old age, so the particle gets ticks for ages 0 to lifetime-1
        // and is removed on the following tick.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        float normalizedAge = Mth.clamp((float) this.age / (float) this.lifetime, 0, 1);
        // Lift ramps linearly to full strength at 70% of life; e.g. lift 400 at age 0.35 gives
        // 200, which adds 200 × 2.5e-5 = 0.005 to yd that tick.
        double currentYAccel = lift * Math.min(1.0f, normalizedAge / 0.7F);

        // Curl strength swells and fades over the particle's life; swirl is a position-based sin/cos field
        double curlScale = CURL * (1.0f - Mth.cos(Mth.TWO_PI * normalizedAge)) * 0.5F;
        double px = (x * CURL_FREQ) + seed, py = y * CURL_FREQ + seed * 0.7F, pz = z * CURL_FREQ + seed * 1.3F;
        double swirlX = curlScale * Math.sin(py) * Math.cos(pz * 1.3), swirlY = curlScale * Math.sin(pz) * Math.cos(px * 1.3), swirlZ = curlScale * Math.sin(px) * Math.cos(py * 1.3);

        this.xd += swirlX * ACCEL;
        this.yd += (currentYAccel + swirlY) * ACCEL;
        this.zd += swirlZ * ACCEL;

        // Worked case at normalised age 0.5: the curve sample is 0.869, so the factor is 1/(1 + 2
        // × 0.869 × 0.05) ≈ 0.92, applied to all three axes.
        double currentDrag = 1.0 / (1.0 + DRAG * sample(DRAG_CURVE, normalizedAge) * DT);
        this.xd *= currentDrag;
        this.yd *= currentDrag;
        this.zd *= currentDrag;
        this.move(this.xd, this.yd, this.zd);

        updateFlame(normalizedAge);
    }

    private void updateFlame(float normalizedAge) {
        // Grow in, hold, then shrink out
        float envelope = normalizedAge < 0.1f ? normalizedAge / 0.1f
                : normalizedAge < 0.7F ? 1.0f
                : 1.0F - (float) Math.pow((normalizedAge - 0.7F) / 0.3F, 2.3F);
        // Worked values: at age 0.05 the envelope is 0.5; at 0.85 it is 1 − 0.5^2.3 ≈ 0.80. The
        // max keeps the size from going negative.
        this.quadSize = this.baseSize * Math.max(envelope, 0);
        // Heat falls along a half cosine from 100 at birth, through 50.5 at mid-life, to 1 at
        // death.
        float heat = 1.0F + 99F * (Mth.cos(Mth.PI * normalizedAge) + 1.0f) * 0.5F;
        this.rCol = tonemap(this.baseR * heat);
        this.gCol = tonemap(this.baseG * heat);
        this.bCol = tonemap(this.baseB * heat);
    }

    /**
     * Maps any non-negative value into [0, 1); e.g. a base of 0.5 at heat 100 gives 50/51 ≈ 0.98,
     * and at heat 1 gives 0.33. A channel with base 0 stays 0.
     */
    private static float tonemap(float v) {
        return v / (1.0f + v);
    }

    // Linear interpolation over evenly spaced curve samples for t in [0, 1]
    private static float sample(float[] curve, float t) {
        float x = t * (curve.length - 1);
        // At t = 1 the scaled position is 28, and this clamp sets i to 27 so that i + 1 stays
        // inside the array. The result is then the last sample, 1.
        int i = Math.min((int) x, curve.length - 2);
        return Mth.lerp(x - i, curve[i], curve[i + 1]);
    }

    public static class Provider implements ParticleProvider<ColoredSpellSquareParticleOption> {
        private final SpriteSet sprite;

        public Provider(SpriteSet spriteSet) {
            this.sprite = spriteSet;
        }

        @Override
        public Particle createParticle(ColoredSpellSquareParticleOption option, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new ColoredSpellSquareParticle(level, x, y, z, dx, dy, dz, option.size, option.r, option.g, option.b, option.life, option.flame, sprite);
        }
    }
}
