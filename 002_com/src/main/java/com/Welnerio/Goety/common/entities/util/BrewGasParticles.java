/*
 * Spawns, on the client, one tinted particle per call at a random point inside a gas cloud.
 * Nothing spawns when there is no local player, the player is in another level, or the point lies
 * beyond 32 blocks of the player's block center.
 */
package com.Welnerio.Goety.common.entities.util;

import com.Cydatia.Goety.Goety;
import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.common.entities.util.BrewGas;
import com.Cydatia.Goety.utils.ColorUtil;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class BrewGasParticles {
    private BrewGasParticles() {
    }

    public static void clientTick(BrewGas gas) {
        Player player = Goety.PROXY.getPlayer();
        if (player == null || player.level() != gas.level()) {
            return;
        }
        double x = gas.getRandomX(1.0);
        double y = gas.getRandomY();
        double z = gas.getRandomZ(1.0);
        if (!player.blockPosition().closerToCenterThan(new Vec3(x, y, z), 32.0)) {
            return;
        }
        ColorUtil color = new ColorUtil(gas.getColor());
        gas.level().addParticle(ModParticleTypes.CULT_SPELL.get(), x, y, z,
                0.5F * color.red, 0.5F * color.green, 0.5F * color.blue);
    }
}
