// Stand-in for Minecraft's BlockEntityRendererProvider (intermediary class_5614) and its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> method_32144(class_5615 context);

    /** What a block entity renderer is built from. */
    class class_5615 {
        private final class_918 itemRenderer;

        public class_5615(class_918 itemRenderer) { this.itemRenderer = itemRenderer; }

        public class_918 method_43335() { return itemRenderer; }
    }
}
