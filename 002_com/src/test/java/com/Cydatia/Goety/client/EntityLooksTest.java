/*
 * Spawns two of the mod's entities into the test client level and checks how they look through
 * their real renderers, with Draws catching the render types and vertices. The grave monstrosity
 * test drives its charge aura and punch through ticks and renders, and measures effects as growth
 * in the client particle engine's count, so each check takes a count before the ticks it judges.
 * The rogueguard test checks the texture switch on gaining an owner and that its idle animation
 * moves a model part between renders. Each test discards its entity at the end.
 */
package com.Cydatia.Goety.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.client.render.GraveMonstrosityRenderer;
import com.Cydatia.Goety.client.render.RogueguardRenderer;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.ally.undead.GraveMonstrosity;
import com.Cydatia.Goety.common.entities.ally.undead.skeleton.RogueguardServant;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.junit.jupiter.api.Test;

class EntityLooksTest {
    @Test
    void theGraveMonstrosityChargesItsAuraPunchesAndIsDrawnInItsLayers() {
        ClientLevel level = TestGame.client();
        GraveMonstrosity grave = TestGame.spawn(ModEntityType.GRAVE_MONSTROSITY.get(), level, 0, 90, 40);
        // No gravity keeps it at the height it was spawned at while the ticks below run.
        grave.setNoGravity(true);
        // The cast holds only if the dispatcher maps this entity to the mod's own renderer.
        GraveMonstrosityRenderer<GraveMonstrosity> renderer = (GraveMonstrosityRenderer<GraveMonstrosity>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(grave);
        grave.setCharging(true);
        int particles = Minecraft.getInstance().particleEngine.countParticles();
        TestGame.tick(6);
        assertTrue(grave.chargeAura.isActive());
        assertFalse(grave.chargeAura.waves.isEmpty());
        assertTrue(Minecraft.getInstance().particleEngine.countParticles() > particles, "the aura throws particles");
        assertTrue(grave.getGlow > 0.0F);

        Draws draws = new Draws();
        renderer.render(grave, 0.0F, 0.5F, new PoseStack(), draws, 0xF000F0);
        assertTrue(draws.types.contains("eyes:" + Goety.location("textures/entity/servants/grave_monstrosity/grave_monstrosity_eyes.png")));
        assertTrue(draws.types.stream().anyMatch(type -> type.startsWith("goety:wraith")), draws.types.toString());
        assertTrue(draws.vertices > 0, "the aura is drawn");

        // Charging ends; the aura lingers until its last wave has gone.
        grave.setCharging(false);
        // Twenty ticks after charging stops; the check is on visibility, not on whether the aura
        // is active.
        TestGame.tick(20);
        assertFalse(grave.chargeAura.isVisible());

        // The punch: the hand, captured as it is drawn, throws fire from the punch's 11th tick.
        grave.megaPunch();
        // Each tick is preceded by a render because the hand's position is captured while drawing;
        // ten of them bring the punch up to its 11th tick before the baseline is taken.
        for (int i = 0; i < 10; i++) {
            renderer.render(grave, 0.0F, 0.0F, new PoseStack(), new Draws(), 0xF000F0);
            TestGame.tick(1);
        }
        particles = Minecraft.getInstance().particleEngine.countParticles();
        // Five more rendered ticks, from the 11th on, must add particles over that baseline.
        for (int i = 0; i < 5; i++) {
            renderer.render(grave, 0.0F, 0.0F, new PoseStack(), new Draws(), 0xF000F0);
            TestGame.tick(1);
        }
        assertTrue(Minecraft.getInstance().particleEngine.countParticles() > particles);
        grave.discard();
    }

    @Test
    void theRogueguardIdlesAndShowsWhetherItIsHostile() {
        ClientLevel level = TestGame.client();
        RogueguardServant guard = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 4, 90, 40);
        guard.setNoGravity(true);
        RogueguardRenderer<RogueguardServant> renderer = (RogueguardRenderer<RogueguardServant>) Minecraft.getInstance().getEntityRenderDispatcher().getRenderer(guard);
        // With no owner the hostile texture is used; giving it an owner switches to the plain one.
        assertEquals(Goety.location("textures/entity/servants/skeleton/rogueguard_hostile.png"), renderer.getTextureLocation(guard));
        guard.setTrueOwner(new net.minecraft.client.player.LocalPlayer(level, java.util.UUID.randomUUID(), "owner"));
        assertEquals(Goety.location("textures/entity/servants/skeleton/rogueguard.png"), renderer.getTextureLocation(guard));

        // The upper body's z is read just after a render, since that is when the model is posed;
        // 40 ticks later it must differ, compared exactly as a float.
        TestGame.tick(20);
        renderer.render(guard, 0.0F, 0.0F, new PoseStack(), new Draws(), 0xF000F0);
        float first = renderer.getModel().root().getChild("upper_body").z;
        TestGame.tick(40);
        Draws draws = new Draws();
        renderer.render(guard, 0.0F, 0.0F, new PoseStack(), draws, 0xF000F0);
        assertNotEquals(first, renderer.getModel().root().getChild("upper_body").z, "the idle animation moves the upper body");
        assertFalse(draws.types.isEmpty());
        guard.discard();
    }
}
