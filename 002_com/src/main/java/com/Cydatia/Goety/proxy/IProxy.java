package com.Cydatia.Goety.proxy;

import com.Cydatia.Goety.common.entities.projectiles.Ripple;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/** What differs between the client and a dedicated server. */
public interface IProxy {
    /** Called on the client's ticks of a ripple. */
    void rippleTick(Ripple ripple);

    /** The local player, or null where there is none. */
    @Nullable
    Player getPlayer();
}
