/*
 * Starts the whole mod through TestGame and checks, in one test, that the registers, the extra
 * servant config, the attachments, the data-driven damage types and the client registrations are
 * all in place.
 */
package com.Cydatia.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.client.render.GraveMonstrosityRenderer;
import com.Cydatia.Goety.client.render.RippleRenderer;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.utils.ModDamageSource;
import com.Welnerio.Goety.common.capabilities.WelnerioAttachments;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void startFillsEveryRegisterAndTheClientRegistrations() {
        TestGame.start();
        assertTrue(BuiltInRegistries.BLOCK.containsKey(Goety.location("plinth")));
        assertTrue(BuiltInRegistries.ITEM.containsKey(Goety.location("end_mud_bucket")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(Goety.location("grave_guard")), "the configured servant is a type");
        // TestGame's config lists "Bad Id", which the reader is expected to skip, so no definition
        // may exist for it.
        assertNull(ExtraServants.definition("Bad Id"), "an entry with a bad id is skipped");
        assertTrue(WelnerioAttachments.PLINTH.isBound());
        // Damage types come from data, so this check looks in the live level's registry rather
        // than a built-in one.
        assertTrue(TestGame.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolder(ModDamageSource.SHOCK).isPresent());

        // Every simple particle type of the mod has its provider on the client.
        int simple = 0;
        for (ParticleType<?> type : BuiltInRegistries.PARTICLE_TYPE) {
            if (type instanceof SimpleParticleType options && BuiltInRegistries.PARTICLE_TYPE.getKey(type).getNamespace().equals("goety")) {
                // createParticle returns a particle only if a provider is registered for the type;
                // the type's name serves as the failure message.
                assertNotNull(Minecraft.getInstance().particleEngine.createParticle(options, 0, 64, 0, 0, 0, 0), options.toString());
                simple++;
            }
        }
        // Expects exactly 13 simple goety particle types; adding or removing one means changing
        // this count.
        assertEquals(13, simple);
        assertNotNull(ModParticleTypes.SOUL_LAVA.get());
        var renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        // The entities are created in the client level, since the renderer lookup runs on the
        // client.
        assertInstanceOf(RippleRenderer.class, renderers.getRenderer(ModEntityType.RIPPLE.get().create(TestGame.client())));
        assertInstanceOf(GraveMonstrosityRenderer.class, renderers.getRenderer(ModEntityType.GRAVE_MONSTROSITY.get().create(TestGame.client())));
        // grave_guard's primary colour in TestGame's config is #112233, so layer 0 of its egg must
        // come out with full alpha as 0xFF112233.
        assertEquals(0xFF112233, Minecraft.getInstance().getItemColors().getColor(ExtraServants.spawnEgg(ExtraServants.definition("grave_guard")), 0));
    }
}
