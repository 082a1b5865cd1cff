package io.github.zallenex.hexlove.mixin;

import at.petrak.hexcasting.api.casting.ActionRegistryEntry;
import at.petrak.hexcasting.api.utils.NBTHelper;
import at.petrak.hexcasting.common.casting.PatternRegistryManifest;
import at.petrak.hexcasting.common.items.storage.ItemScroll;
import at.petrak.hexcasting.xplat.IXplatAbstractions;

import io.github.zallenex.hexlove.Hexlove;

import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Guards against a scroll naming an action that has no pattern in the current world.
 *
 * When the scroll's op id has no canonical strokes in this world, the name is cleared
 * and an error is logged, so the scroll falls back to a blank one.
 */
@Mixin(value = ItemScroll.class, remap = false)
public abstract class MixinScrollPatternGuard {

    /**
     * remap = true overrides the class-level remap = false for this target name only. The check
     * repeats on every call, before the original body.
     */
    @Inject(
            method = "method_7888(Lnet/minecraft/class_1799;Lnet/minecraft/class_1937;Lnet/minecraft/class_1297;IZ)V",
            at = @At("HEAD"),
            remap = true
    )
    private void hexlove$dropUnresolvablePattern(
            class_1799 stack, class_1937 level, class_1297 entity, int slot, boolean selected,
            CallbackInfo ci
    ) {
        MinecraftServer server = entity.method_5682();
        if (server == null) return;                 // client side: nothing to decide

        if (!NBTHelper.hasString(stack, "op_id")) return;

        class_2960 opID = class_2960.method_12829(NBTHelper.getString(stack, "op_id"));
        if (opID == null) return;                   // unparseable id is left alone

        class_3218 where = (level instanceof class_3218 server_level)
                ? server_level
                : server.method_30002();            // otherwise fall back to the overworld

        // Stroke lookup is per world, so the same id can resolve in one world and not in another.
        class_5321<ActionRegistryEntry> key = class_5321.method_29179(
                IXplatAbstractions.INSTANCE.getActionRegistry().method_30517(),
                opID);

        // Only a null result clears the name; any stroke set leaves the scroll untouched.
        if (PatternRegistryManifest.getCanonicalStrokesPerWorld(key, where) != null) return;
        Hexlove.LOGGER.error(
                "A scroll names the action {}, which has no shape in this world. "
                        + "Clearing the name instead of crashing; the scroll is now blank.",
                opID
        );
        // Once op_id is gone, later calls return at the hasString check, so each scroll logs this
        // error once.
        NBTHelper.remove(stack, "op_id");
    }
}
