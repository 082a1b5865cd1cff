// Stand-in for Minecraft's VoxelShape: a union of boxes in block space.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import java.util.List;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }
    /**
     * Hands out the shape's own list, so changing it changes the shape; Minecraft builds a new
     * list on each call.
     */
    public List<AABB> toAabbs() { return boxes; }
    public AABB bounds() { return boxes.stream().reduce(AABB::minmax).orElseThrow(() -> new UnsupportedOperationException("No bounds for empty shape.")); }
    public double min(Direction.Axis axis) { return isEmpty() ? Double.POSITIVE_INFINITY : switch (axis) { case X -> bounds().minX; case Y -> bounds().minY; case Z -> bounds().minZ; }; }
    public double max(Direction.Axis axis) { return isEmpty() ? Double.NEGATIVE_INFINITY : switch (axis) { case X -> bounds().maxX; case Y -> bounds().maxY; case Z -> bounds().maxZ; }; }
}
