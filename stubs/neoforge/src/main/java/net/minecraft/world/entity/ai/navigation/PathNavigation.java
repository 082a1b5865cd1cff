// Stand-in for Minecraft's PathNavigation: a straight-line path to a point, walked a node per tick.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import java.util.ArrayList;
import java.util.List;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }

    /**
     * Accuracy is ignored and the result is never null: it is a straight line of nodes, one per
     * block of distance rounded up. Minecraft runs a pathfinder around blocks and may return null.
     */
    public Path createPath(BlockPos target, int accuracy) {
        BlockPos from = mob.blockPosition();
        int steps = Math.max(1, (int) Math.ceil(Math.sqrt(from.distSqr(target))));
        List<Node> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            nodes.add(new Node(from.getX() + (target.getX() - from.getX()) * i / steps, from.getY() + (target.getY() - from.getY()) * i / steps,
                    from.getZ() + (target.getZ() - from.getZ()) * i / steps));
        }
        return new Path(nodes, target, true);
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }

    public boolean moveTo(net.minecraft.world.entity.Entity entity, double speed) { return moveTo(createPath(entity.blockPosition(), 1), speed); }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null && !path.isDone();
    }

    public Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public void stop() { path = null; }

    /** Moves the mob toward the next node by its speed; the stand-in level has no obstacles. */
    public void tick() {
        if (isDone()) return;
        Node next = path.getNextNode();
        Vec3 goal = new Vec3(next.x + 0.5, next.y, next.z + 0.5);
        Vec3 to = goal.subtract(mob.position());
        double step = mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * speedModifier;
        // The mob is moved with setPos, not through its move control as in Minecraft.
        if (to.length() <= step) {
            mob.setPos(goal);
            path.advance();
        } else {
            mob.setPos(mob.position().add(to.normalize().scale(step)));
        }
    }
}
