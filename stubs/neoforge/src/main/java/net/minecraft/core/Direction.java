// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0, -1), UP(0, 1, 0, -1), NORTH(0, 0, -1, 2), SOUTH(0, 0, 1, 0), WEST(-1, 0, 0, 1), EAST(1, 0, 0, 3);

    private final int stepX, stepY, stepZ, horizontal;

    Direction(int x, int y, int z, int horizontal) { stepX = x; stepY = y; stepZ = z; this.horizontal = horizontal; }

    public int getStepX() { return stepX; }
    public int getStepY() { return stepY; }
    public int getStepZ() { return stepZ; }
    public Axis getAxis() { return stepX != 0 ? Axis.X : stepY != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return switch (this) { case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST; }; }
    public Direction getClockWise() { return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("no clockwise of " + this); }; }
    public Direction getCounterClockWise() { return getClockWise().getOpposite(); }
    public float toYRot() { return (horizontal & 3) * 90f; }
    public String getName() { return name().toLowerCase(); }

    /**
     * Negative values differ from Minecraft: -1 gives EAST here (floorMod gives 3), while
     * Minecraft takes the absolute remainder and gives WEST.
     */
    public static Direction from2DDataValue(int v) {
        for (Direction d : values()) if (d.horizontal == Math.floorMod(v, 4)) return d;
        return NORTH;
    }

    public static Direction fromYRot(double yRot) { return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5) & 3); }

    public enum Axis {
        X, Y, Z;

        public boolean isHorizontal() { return this != Y; }
        public boolean isVertical() { return this == Y; }
    }

    /**
     * Only HORIZONTAL exists here; Minecraft's Plane also has VERTICAL.
     */
    public enum Plane {
        HORIZONTAL;
    }
}
