/*
 * Injects at the head of GUI item-decoration rendering to draw overlays inside the 16x16 slot
 * before the normal decorations. A focus reserved to a wand is darkened, and how strongly depends
 * on the player's carried wand ids and bind tokens from FocusReservation. A cooldown bar is then
 * drawn: for wands, the focus returned by IWand.getFocus; for other items, the stack itself.
 */
package com.Cydatia.Goety.mixin;

import com.Cydatia.Goety.api.items.magic.IFocus;
import com.Cydatia.Goety.api.items.magic.IWand;
import com.Cydatia.Goety.config.MainConfig;
import com.Cydatia.Goety.utils.FocusReservation;
import com.Cydatia.Goety.utils.SEHelper;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphics.class)
public class GuiGraphicsMixin {

   @Inject(method = "renderItemDecorations(Lnet/minecraft/client/gui/Font;Lnet/minecraft/world/item/ItemStack;IILjava/lang/String;)V", at = @At("HEAD"))
   public void renderFocusCooldown(Font font, ItemStack itemStack, int x, int y, @Nullable String string, CallbackInfo ci){
      Item item = itemStack.getItem();
      // Mixin instances are the target GuiGraphics at runtime, hence the double cast.
      GuiGraphics guiGraphics = (GuiGraphics) (Object) this;

      LocalPlayer localPlayer = Minecraft.getInstance().player;
      if (localPlayer != null) {
         if (item instanceof IFocus && !FocusReservation.renderUndimmed && FocusReservation.isReserved(itemStack)) {
            // Затемнение привязанного фокуса: посох не у игрока — слабее, устаревшая привязка — без затемнения.
            int overlay = 0xBF000000;
            var carried = FocusReservation.carriedWandTokens(localPlayer);
            UUID reservedBy = FocusReservation.getReservedBy(itemStack);
            if (!carried.containsKey(reservedBy)) {
               overlay = 0xA0000000;
            } else if (!Objects.equals(carried.get(reservedBy), FocusReservation.getBindToken(itemStack))) {
               overlay = 0x00000000;
            }
            // A zero overlay means the binding is stale, so nothing is filled.
            if (overlay != 0) {
               guiGraphics.fill(RenderType.guiOverlay(), x, y, x + 16, y + 16, overlay);
            }
         }
         // When the config is off, a wand falls to the else branch and shows the cooldown of its
         // own stack.
         if (item instanceof IWand && MainConfig.ShowWandCooldown.get()){
            float cooldown;
            if (IWand.getFocus(itemStack) != null && SEHelper.isOnCooldown(localPlayer, IWand.getFocus(itemStack))) {
               cooldown = SEHelper.getCooldownPercent(localPlayer, IWand.getFocus(itemStack));
            } else {
               cooldown = 0.0F;
            }
            this.goety2_0_1_20_1$renderFocusCooldown(x, y, cooldown);
         } else {
            float cooldown;
            if (SEHelper.isOnCooldown(localPlayer, itemStack)) {
               cooldown = SEHelper.getCooldownPercent(localPlayer, itemStack);
            } else {
               cooldown = 0.0F;
            }
            this.goety2_0_1_20_1$renderFocusCooldown(x, y, cooldown);
         }
      }
   }

   @Unique
   private void goety2_0_1_20_1$renderFocusCooldown(int x, int y, float cooldown) {
      // A cooldown of zero, or below zero, draws nothing.
      if (cooldown > 0.0F) {
         GuiGraphics guiGraphics = (GuiGraphics) (Object) this;
         // The bar grows upward from the slot's bottom edge. For example, cooldown 0.25 gives top
         // = y + floor(12) = y+12 and bottom = top + ceil(4) = y+16, covering the lowest quarter.
         int top = y + Mth.floor(16.0F * (1.0F - cooldown));
         int bottom = top + Mth.ceil(16.0F * cooldown);
         // Integer.MAX_VALUE as ARGB is 0x7FFFFFFF, a half-transparent white.
         guiGraphics.fill(RenderType.guiOverlay(), x, top, x + 16, bottom, Integer.MAX_VALUE);
      }
   }
}
