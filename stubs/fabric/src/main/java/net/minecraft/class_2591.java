// Stand-in for Minecraft's BlockEntityType (intermediary class_2591): makes block entities for its blocks.
package net.minecraft;

import java.util.Set;

public class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;
    private final Set<class_2248> validBlocks;

    public class_2591(class_5559<? extends T> factory, Set<class_2248> validBlocks) { this.factory = factory; this.validBlocks = validBlocks; }

    /** Stand-in for BlockEntityType.BlockEntitySupplier. */
    @FunctionalInterface
    public interface class_5559<T extends class_2586> { T create(class_2338 pos, class_2680 state); }

    /** Stand-in for BlockEntityType.Builder. */
    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;
        private final Set<class_2248> blocks;
        private class_2592(class_5559<? extends T> factory, Set<class_2248> blocks) { this.factory = factory; this.blocks = blocks; }
        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) { return new class_2592<>(factory, Set.of(blocks)); }
        /**
         * The data fixer type is ignored here; Minecraft's builder passes it on into the type it
         * builds.
         */
        public class_2591<T> method_11034(Object dataFixerType) { return new class_2591<>(factory, blocks); }
    }
}
