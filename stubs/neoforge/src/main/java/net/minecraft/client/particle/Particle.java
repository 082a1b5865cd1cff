// Stand-in for Minecraft's Particle: position, motion, colour, age and lifetime that tick; draws nothing.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    private static final AABB INITIAL_AABB = new AABB(0, 0, 0, 0, 0, 0);
    protected final ClientLevel level;
    protected double xo, yo, zo;
    protected double x, y, z;
    protected double xd, yd, zd;
    private AABB bb = INITIAL_AABB;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    protected final RandomSource random = RandomSource.create();
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;
    protected float friction = 0.98F;
    protected boolean speedUpWhenYMotionIsBlocked;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setSize(0.2F, 0.2F);
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        lifetime = (int) (4.0F / (random.nextFloat() * 0.9F + 0.1F));
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd + (Math.random() * 2.0 - 1.0) * 0.4F;
        this.yd = yd + (Math.random() * 2.0 - 1.0) * 0.4F;
        this.zd = zd + (Math.random() * 2.0 - 1.0) * 0.4F;
        double speed = (Math.random() + Math.random() + 1.0) * 0.15F;
        double len = Math.sqrt(this.xd * this.xd + this.yd * this.yd + this.zd * this.zd);
        this.xd = this.xd / len * speed * 0.4F;
        this.yd = this.yd / len * speed * 0.4F + 0.1F;
        this.zd = this.zd / len * speed * 0.4F;
    }

    public void setParticleSpeed(double xd, double yd, double zd) { this.xd = xd; this.yd = yd; this.zd = zd; }
    public Particle scale(float scale) { setSize(0.2F * scale, 0.2F * scale); return this; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    protected void setAlpha(float a) { alpha = a; }
    public void setLifetime(int lifetime) { this.lifetime = lifetime; }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        if (speedUpWhenYMotionIsBlocked && y == yo) {
            xd *= 1.1;
            zd *= 1.1;
        }
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7F;
            zd *= 0.7F;
        }
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    public void remove() { removed = true; }

    protected void setSize(float w, float h) {
        if (w != bbWidth || h != bbHeight) {
            bbWidth = w;
            bbHeight = h;
            AABB b = getBoundingBox();
            double cx = (b.minX + b.maxX - w) / 2.0, cz = (b.minZ + b.maxZ - w) / 2.0;
            setBoundingBox(new AABB(cx, b.minY, cz, cx + bbWidth, b.minY + bbHeight, cz + bbWidth));
        }
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = bbWidth / 2.0F;
        setBoundingBox(new AABB(x - w, y, z - w, x + w, y + bbHeight, z + w));
    }

    /** Moves by the motion; the stand-in has no block collision, so only the floor at y=level bottom stops it. */
    public void move(double dx, double dy, double dz) {
        // Unlike Minecraft, which clips motion against blocks when hasPhysics is set, this stub
        // ignores hasPhysics, shifts the box freely and always clears onGround.
        if (dx != 0 || dy != 0 || dz != 0) {
            setBoundingBox(getBoundingBox().move(dx, dy, dz));
            setLocationFromBoundingbox();
        }
        onGround = false;
    }

    /**
     * Fixed full brightness in this stub; Minecraft reads the light at the particle's block, or
     * gives 0 when that chunk is not loaded.
     */
    protected int getLightColor(float partialTick) { return 0xF000F0; }
    public boolean isAlive() { return !removed; }
    public AABB getBoundingBox() { return bb; }
    public void setBoundingBox(AABB bb) { this.bb = bb; }
    protected void setLocationFromBoundingbox() {
        AABB b = getBoundingBox();
        x = (b.minX + b.maxX) / 2.0;
        y = b.minY;
        z = (b.minZ + b.maxZ) / 2.0;
    }
    public Vec3 getPos() { return new Vec3(x, y, z); }
    /** NeoForge's culling box. */
    public AABB getRenderBoundingBox(float partialTicks) { return getBoundingBox().inflate(1.0); }
}
