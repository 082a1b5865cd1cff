// Stand-in for Minecraft's ChunkMap (intermediary class_3898): which players see a chunk.
package net.minecraft;

import java.util.List;

public class class_3898 {
    private final class_3218 level;

    public class_3898(class_3218 level) { this.level = level; }
    /** Players within view distance (10 chunks) of the chunk. */
    public List<class_3222> method_17210(class_1923 chunk, boolean onlyOnEdge) {
        return level.method_18456().stream().filter(p -> {
            class_1923 at = new class_1923(p.method_24515());
            return Math.max(Math.abs(at.field_9181 - chunk.field_9181), Math.abs(at.field_9180 - chunk.field_9180)) <= 10;
        }).toList();
    }
}
