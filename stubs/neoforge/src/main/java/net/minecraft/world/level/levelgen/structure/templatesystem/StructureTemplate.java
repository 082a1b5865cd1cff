// Stand-in for Minecraft's StructureTemplate: saved blocks relative to a corner; finds blocks of a kind.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

import java.util.ArrayList;
import java.util.List;

public class StructureTemplate {
    private final List<StructureBlockInfo> blocks = new ArrayList<>();

    public void addBlock(BlockPos relative, BlockState state, CompoundTag nbt) { blocks.add(new StructureBlockInfo(relative, state, nbt)); }

    /** Blocks of that kind, moved to the placement origin and turned by the settings' rotation. */
    public List<StructureBlockInfo> filterBlocks(BlockPos origin, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        for (StructureBlockInfo info : blocks) {
            if (!info.state().is(block)) continue;
            // Turns each position about the template's corner by the rotation alone; Minecraft's
            // version also applies the settings' mirror and rotation pivot.
            BlockPos p = rotate(info.pos(), settings.getRotation());
            out.add(new StructureBlockInfo(origin.offset(p), info.state(), info.nbt()));
        }
        return out;
    }

    private static BlockPos rotate(BlockPos p, Rotation r) {
        return switch (r) {
            case NONE -> p;
            case CLOCKWISE_90 -> new BlockPos(-p.getZ(), p.getY(), p.getX());
            case CLOCKWISE_180 -> new BlockPos(-p.getX(), p.getY(), -p.getZ());
            case COUNTERCLOCKWISE_90 -> new BlockPos(p.getZ(), p.getY(), -p.getX());
        };
    }

    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {}
}
