// Stand-in for Minecraft's client: the player, level, particle engine, options, camera and HUD; no window.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

/**
 * One eagerly built client holds the player, level, particle engine, options, renderer, font and
 * HUD. Player and level start null, and setLevel passes the level on to the particle engine.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final Font font = new Font();
    public final net.minecraft.client.gui.Gui gui = new net.minecraft.client.gui.Gui(this);
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    private final net.minecraft.client.color.item.ItemColors itemColors = new net.minecraft.client.color.item.ItemColors();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setLevel(ClientLevel level) {
        this.level = level;
        particleEngine.setLevel(level);
    }

    public net.minecraft.client.renderer.RenderBuffers renderBuffers() { return renderBuffers; }
    public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public net.minecraft.client.color.item.ItemColors getItemColors() { return itemColors; }
}
