// Stand-in for Minecraft's PoolElementStructurePiece: a placed jigsaw element with its box.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public class PoolElementStructurePiece {
    private final StructurePoolElement element;
    private final BoundingBox boundingBox;

    public PoolElementStructurePiece(StructurePoolElement element, BoundingBox boundingBox) {
        this.element = element;
        this.boundingBox = boundingBox;
    }

    public StructurePoolElement getElement() { return element; }
    public BoundingBox getBoundingBox() { return boundingBox; }
}
