// Stand-in for Minecraft's EntitySelector: common entity predicates.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

import java.util.function.Predicate;

public final class EntitySelector {
    public static final Predicate<Entity> NO_SPECTATORS = e -> !e.isSpectator();
    public static final Predicate<Entity> NO_CREATIVE_OR_SPECTATOR = e -> !(e instanceof Player p && (p.isSpectator() || p.isCreative()));

    private EntitySelector() {}
}
