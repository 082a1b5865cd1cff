/*
 * Registers client-side Trinkets renderers for four Hexlove items. Each renderer is a lambda that
 * checks the slot the stack is worn in and the wearing entity, then hands off to a shared
 * renderer. A renderer returns without drawing unless the slot's name and group match what its
 * item expects and the entity is a class_1657. The ring goes to RingHandPixel, and the belt and
 * both infusers go to WearableApparatusRenderer. Each item is read through getValue() when init
 * runs and is cast to class_1792 before registration.
 */
package io.github.zallenex.hexlove.fabric.compat;

import dev.emi.trinkets.api.SlotType;
import dev.emi.trinkets.api.client.TrinketRendererRegistry;

import io.github.zallenex.hexlove.client.RingHandPixel;
import io.github.zallenex.hexlove.client.WearableApparatusRenderer;
import io.github.zallenex.hexlove.registry.HexloveItems;

import net.minecraft.class_1306;
import net.minecraft.class_1657;
import net.minecraft.class_1792;

public final class FabricTrinketsClientCompat {

    private FabricTrinketsClientCompat() {
    }

    public static void init() {
        TrinketRendererRegistry.registerRenderer((class_1792) HexloveItems.INSTANCE.getSOULBOUND_RING().getValue(),
                (stack, slotReference, contextModel, poseStack, buffers, light, entity, limbAngle, limbDistance, partialTick, animationProgress, headYaw, headPitch) -> {
                    SlotType type = slotReference.inventory().getSlotType();
                    // Draws only for a "ring" slot in the "hand" or "offhand" group worn by a
                    // class_1657. Any other slot or entity leaves the stack undrawn.
                    if (!type.getName().equals("ring")
                            || !(type.getGroup().equals("hand") || type.getGroup().equals("offhand"))
                            || !(entity instanceof class_1657 player)) return;
                    // The "hand" group uses method_6068() as it is, and the "offhand" group uses
                    // the value from opposite(). A ring in an offhand slot is therefore drawn on
                    // the side that method_6068() does not return.
                    class_1306 arm = type.getGroup().equals("hand") ? player.method_6068() : opposite(player.method_6068());
                    RingHandPixel.render(stack, contextModel, poseStack, buffers, player, arm, partialTick);
                });

        TrinketRendererRegistry.registerRenderer((class_1792) HexloveItems.INSTANCE.getSPELL_BELT().getValue(),
                (stack, slotReference, contextModel, poseStack, buffers, light, entity, limbAngle, limbDistance, partialTick, animationProgress, headYaw, headPitch) -> {
                    SlotType type = slotReference.inventory().getSlotType();
                    // The belt is drawn only from a "belt" slot in the "legs" group.
                    if (!type.getName().equals("belt") || !type.getGroup().equals("legs")
                            || !(entity instanceof class_1657 player)) return;
                    WearableApparatusRenderer.renderBelt(stack, contextModel, poseStack, buffers, player,
                            partialTick, light);
                });

        TrinketRendererRegistry.registerRenderer((class_1792) HexloveItems.INSTANCE.getBRASS_INFUSER().getValue(),
                (stack, slotReference, contextModel, poseStack, buffers, light, entity, limbAngle, limbDistance, partialTick, animationProgress, headYaw, headPitch) -> {
                    SlotType type = slotReference.inventory().getSlotType();
                    // The infuser is drawn only from a "glove" slot in the "hand" group, and
                    // always on the method_6068() arm. Unlike the ring, an offhand glove slot is
                    // skipped.
                    if (!type.getName().equals("glove") || !type.getGroup().equals("hand")
                            || !(entity instanceof class_1657 player)) return;
                    WearableApparatusRenderer.renderInfuser(stack, contextModel, poseStack, buffers, player,
                            player.method_6068(), partialTick, light);
                });

        // Same slot rules and renderer as the brass infuser; the two registrations differ only in
        // the item.
        TrinketRendererRegistry.registerRenderer((class_1792) HexloveItems.INSTANCE.getCRYSTALLIZED_INFUSER().getValue(),
                (stack, slotReference, contextModel, poseStack, buffers, light, entity, limbAngle, limbDistance, partialTick, animationProgress, headYaw, headPitch) -> {
                    SlotType type = slotReference.inventory().getSlotType();
                    if (!type.getName().equals("glove") || !type.getGroup().equals("hand")
                            || !(entity instanceof class_1657 player)) return;
                    WearableApparatusRenderer.renderInfuser(stack, contextModel, poseStack, buffers, player,
                            player.method_6068(), partialTick, light);
                });
    }

    /**
     * Maps field_6183 to field_6182 and any other value to field_6183, so the result is always one
     * of those two constants.
     */
    private static class_1306 opposite(class_1306 arm) {
        return arm == class_1306.field_6183 ? class_1306.field_6182 : class_1306.field_6183;
    }

}
