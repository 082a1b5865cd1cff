// Stand-in for Minecraft's TextureSheetParticle (intermediary class_4003): a sized quad particle whose
// sprite follows its age.
package net.minecraft;

public abstract class class_4003 extends class_703 {
    protected float field_17867 = 0.1f;
    private class_4002 sprites;

    protected class_4003(class_638 level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected class_4003(class_638 level, double x, double y, double z, double vx, double vy, double vz) {
        this(level, x, y, z);
        this.field_3852 = vx;
        this.field_3869 = vy;
        this.field_3850 = vz;
    }

    /** Takes the sprite for the current age from the set. */
    public void method_18142(class_4002 sprites) { this.sprites = sprites; }
}
