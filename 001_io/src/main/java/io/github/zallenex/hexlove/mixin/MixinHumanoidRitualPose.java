/*
 * Overwrites the arm rotations from class_572's method_17087 for a player on whom method_6115
 * holds while method_6030 holds a CrystallizedAffectionItem or LoveFlareItem. It builds a tick
 * count from method_6048 plus the frame fraction, picks the main and off arm and a mirror sign
 * from method_6068, then hands flares to FlarePoses and poses the heart itself.
 */
package io.github.zallenex.hexlove.mixin;

import io.github.zallenex.hexlove.client.FlarePoses;
import io.github.zallenex.hexlove.item.CrystallizedAffectionItem;
import io.github.zallenex.hexlove.item.LoveFlareItem;

import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_572;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Third-person arm pose while a player uses Crystallized Affection or a Love
 * flare. Flares delegate to FlarePoses; the heart swings both arms in
 * opposite phase.
 */
@Mixin(class_572.class)
public abstract class MixinHumanoidRitualPose {
    @Shadow @Final
    public class_630 field_3401; // rightArm
    @Shadow @Final
    public class_630 field_27433; // leftArm

    /**
     * Injected at TAIL so these values replace whatever the vanilla setup assigned to the arms
     * this frame.
     */
    @Inject(method = "method_17087(Lnet/minecraft/class_1309;FFFFF)V", at = @At("TAIL"))
    private void hexloveRitualPose(class_1309 entity, float limbSwing, float limbSwingAmount,
                                   float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (!(entity instanceof class_1657 player) || !player.method_6115()) return;
        class_1792 used = player.method_6030().method_7909();
        if (!(used instanceof CrystallizedAffectionItem || used instanceof LoveFlareItem)) return;

        // ageInTicks minus the whole tick count field_6012 leaves the frame fraction, e.g. 105.3 -
        // 105 = 0.3; the clamp keeps it within 0..1.
        float partialTick = Math.max(0f, Math.min(1f, ageInTicks - entity.field_6012));
        float ticks = player.method_6048() + partialTick;
        // At 0.52 radians per tick one full swing takes about 12 ticks (2π / 0.52 ≈ 12.1).
        float phase = ticks * 0.52f;
        // When method_6068 equals field_6183 the right arm (field_3401) leads; otherwise the left
        // arm does.
        class_630 main = player.method_6068() == class_1306.field_6183 ? field_3401 : field_27433;
        class_630 off = player.method_6068() == class_1306.field_6183 ? field_27433 : field_3401;
        // The sign mirrors the field_3675 and field_3674 angles so the pose is symmetric for
        // either side.
        float side = player.method_6068() == class_1306.field_6183 ? 1f : -1f;

        if (used instanceof LoveFlareItem flare) {
            FlarePoses.INSTANCE.thirdPerson(flare.getFlare(), ticks, main, off, side);
        } else {
            // Main arm raised higher; off arm follows half a cycle behind
            main.field_3654 = -1.30f + (float) Math.cos(phase) * 0.28f;
            main.field_3675 = side * (-0.18f + (float) Math.sin(phase) * 0.48f);
            main.field_3674 = side * (0.22f + (float) Math.cos(phase) * 0.42f);
            // Adding π flips the cosine, e.g. at phase 0 the main field_3654 is -1.30 + 0.28 =
            // -1.02 while the off arm's is -1.12 - 0.34 = -1.46.
            float opposite = phase + (float) Math.PI;
            off.field_3654 = -1.12f + (float) Math.cos(opposite) * 0.34f;
            off.field_3675 = -side * (0.12f + (float) Math.sin(opposite) * 0.40f);
            off.field_3674 = -side * (0.30f + (float) Math.cos(opposite) * 0.34f);
        }
    }
}
