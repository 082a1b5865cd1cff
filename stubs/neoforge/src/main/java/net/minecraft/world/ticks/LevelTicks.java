// Stand-in for Minecraft's LevelTicks: a level's scheduled ticks, each position's due game time; a position holds one.
package net.minecraft.world.ticks;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class LevelTicks<T> {
    public final Map<BlockPos, Long> due = new LinkedHashMap<>();

    public void clearArea(BoundingBox box) { due.keySet().removeIf(box::isInside); }
}
