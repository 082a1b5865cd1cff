// Stand-in for Minecraft's client (intermediary class_310): the one client instance with its player,
// level, options, screen, HUD, sounds, window and renderers. It ticks, handles the attack key and renders frames.
package net.minecraft;

import dev.architectury.event.events.client.ClientPlayerEvent;
import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761 = new class_636(this);
    public final class_315 field_1690 = new class_315();
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773 = new class_757(this);
    public final class_312 field_1729 = new class_312();
    private final class_329 gui = new class_329(this);
    private final class_1041 window = new class_1041();
    private final class_1144 soundManager = new class_1144();
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898(field_1773.method_19418(), itemRenderer);
    private float frameTime;
    private MinecraftServer server;

    private class_310() {
        LifecycleEvent.SERVER_STARTING.register(started -> server = started);
        LifecycleEvent.SERVER_STOPPED.register(stopped -> server = null);
    }

    public static class_310 method_1551() { return INSTANCE; }

    /** The in-process server this client plays on, or null while none runs. */
    public MinecraftServer method_1576() { return server; }

    public class_1041 method_22683() { return window; }

    public class_1144 method_1483() { return soundManager; }

    public class_918 method_1480() { return itemRenderer; }

    public class_898 entityRenderDispatcher() { return entityRenderDispatcher; }

    /** The part of a tick that has passed at the current frame. */
    public float method_1488() { return frameTime; }

    /** Closes the open screen and shows the new one (null for none) at the window's GUI size. */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** One client tick: the screen (or, with none, the attack key's presses), the level and its particles, the sounds
     *  and the camera. */
    public void method_1574() {
        ClientTickEvent.CLIENT_PRE.invoker().tick(this);
        if (field_1755 != null) field_1755.method_25393();
        else if (field_1724 != null) while (field_1690.attackKey.consumeClick()) method_1536();
        if (field_1687 != null) field_1687.tick();
        soundManager.tick();
        if (field_1724 != null) field_1773.follow(field_1724);
        ClientTickEvent.CLIENT_POST.invoker().tick(this);
    }

    /** An attack: the player swings the main hand (the stand-in aims at nothing); whether something was hit. */
    public boolean method_1536() {
        field_1724.method_6104(class_1268.field_5808);
        return false;
    }

    /** Leaves the world: the quit event sees the player, then the screen, level and player go. */
    public void disconnect() {
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.invoker().quit(field_1724);
        method_1507(null);
        field_1687 = null;
        field_1724 = null;
    }

    /** One frame at the given partial tick, drawn into buffers and GUI graphics of its own. */
    public void render(float partialTick) { render(partialTick, type -> new class_4588() {}, new class_332(this)); }

    /** One frame drawn into the given buffers and GUI graphics: the level's entities through their renderers,
     *  the game renderer's part, the world render listeners, the HUD, then the open screen. */
    public void render(float partialTick, class_4597 buffers, class_332 graphics) {
        frameTime = partialTick;
        if (field_1687 != null) {
            for (class_1297 entity : field_1687.method_18112()) renderEntity(entity, partialTick, buffers);
            if (field_1724 != null) field_1773.render(partialTick, buffers, field_1724);
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(
                    new WorldRenderContext(new class_4587(), buffers, field_1773.method_19418()));
        }
        if (field_1724 != null) gui.method_1753(graphics, partialTick);
        if (field_1755 != null) {
            double scale = window.method_4495();
            field_1755.method_25394(graphics, (int) (field_1729.method_1603() / scale),
                    (int) (field_1729.method_1604() / scale), partialTick);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(class_1297 entity, float partialTick, class_4597 buffers) {
        class_897 renderer = entityRenderDispatcher.rendererOf(entity);
        if (renderer == null) return;
        class_243 cam = field_1773.method_19418().method_19326();
        class_243 at = entity.method_30950(partialTick);
        if (!renderer.method_3933(entity, new class_4604(), cam.field_1352, cam.field_1351, cam.field_1350)) return;
        class_4587 pose = new class_4587();
        pose.method_22904(at.field_1352 - cam.field_1352, at.field_1351 - cam.field_1351, at.field_1350 - cam.field_1350);
        renderer.method_3936(entity, entity.method_36454(), partialTick, pose, buffers,
                class_761.method_23794(field_1687, entity.method_24515()));
    }
}
