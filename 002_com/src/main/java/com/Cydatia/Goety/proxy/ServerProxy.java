package com.Cydatia.Goety.proxy;

import com.Cydatia.Goety.common.entities.projectiles.Ripple;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** A dedicated server draws nothing and has no local player. */
public class ServerProxy implements IProxy {
    @Override
    public void rippleTick(Ripple ripple) {
    }

    @Override
    @Nullable
    public Player getPlayer() {
        return null;
    }
}
