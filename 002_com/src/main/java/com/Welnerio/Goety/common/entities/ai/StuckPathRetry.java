package com.Welnerio.Goety.common.entities.ai;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Holds a ground mob idle while its path to a target is unreachable.
 * <p>
 * A finished, unreachable path to this target with a single node in the block the mob already stands in means no progress is possible, so
 * re-pathing is only allowed once every {@link #RETRY_INTERVAL} ticks.
 */
public final class StuckPathRetry {
    private static final int RETRY_INTERVAL = 20;

    private StuckPathRetry() {
    }

    public static boolean shouldWait(Mob mob, BlockPos target) {
        PathNavigation navigation = mob.getNavigation();
        // Wall climbers are never held back here
        if (navigation instanceof WallClimberNavigation) return false;

        Path path = navigation.getPath();
        // Only a finished, unreachable path of exactly one node qualifies.
        if (path == null || !path.isDone() || path.canReach() || path.getNodeCount() != 1) return false;
        if (!target.equals(path.getTarget())) return false;

        Node node = path.getEndNode();
        // The node must be the block the mob already stands in; anything else could still mean
        // progress.
        if (node == null || !node.asBlockPos().equals(mob.blockPosition())) return false;

        // Adding the entity id staggers stuck mobs, so they do not all re-path on the same tick;
        // false one tick in every 20.
        return (mob.tickCount + mob.getId()) % RETRY_INTERVAL != 0;
    }
}
