// Stand-in for Minecraft's Particle (intermediary class_703): position, motion, colour, age and
// lifetime, moved each tick; nothing is drawn.
package net.minecraft;

public abstract class class_703 {
    private final class_638 level;
    private double xo;
    private double yo;
    private double zo;
    private double x;
    private double y;
    private double z;
    protected double field_3852;
    protected double field_3869;
    protected double field_3850;
    protected boolean field_3862 = true;
    protected int field_3866;
    protected int field_3847 = 20;
    protected float field_3844;
    protected float field_3861 = 1f;
    protected float field_3842 = 1f;
    protected float field_3859 = 1f;
    protected float field_3841 = 1f;
    protected float field_3839;
    protected float field_3857;
    protected float field_28786 = 0.98f;
    protected final class_5819 field_3840 = class_5819.method_43047();
    private boolean removed;

    protected class_703(class_638 level, double x, double y, double z) {
        this.level = level;
        this.x = this.xo = x;
        this.y = this.yo = y;
        this.z = this.zo = z;
    }

    protected class_703(class_638 level, double x, double y, double z, double vx, double vy, double vz) {
        this(level, x, y, z);
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
    }

    public abstract class_3999 method_18122();

    public void method_3084(float r, float g, float b) {
        field_3861 = r;
        field_3842 = g;
        field_3859 = b;
    }

    /**
     * Always full block and sky light in this stub; Minecraft's particle reads the level's light
     * at its own position.
     */
    public int method_3068(float partialTick) { return class_765.method_23687(15, 15); }

    /** One tick: ages the particle, applies gravity, moves it and slows it by friction. */
    public void method_3070() {
        xo = x;
        yo = y;
        zo = z;
        if (field_3866++ >= field_3847) {
            removed = true;
            return;
        }
        field_3869 -= 0.04 * field_3844;
        // Moves straight by its motion here, ignoring the physics flag; Minecraft's particle
        // collides with blocks and slows on the ground.
        x += field_3852;
        y += field_3869;
        z += field_3850;
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
    }

    public boolean method_3086() { return !removed; }
}
