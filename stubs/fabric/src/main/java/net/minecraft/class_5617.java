// Stand-in for Minecraft's EntityRendererProvider (intermediary class_5617) and its Context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> method_32166(class_5618 context);

    /** What a renderer is built from: the dispatcher, the item renderer and the model parts. */
    class class_5618 {
        final class_898 dispatcher;
        private final class_918 itemRenderer;
        private final class_1092 modelManager = new class_1092();

        public class_5618(class_898 dispatcher, class_918 itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        public class_630 method_32167(class_5601 layer) { return new class_630(); }

        public class_918 method_32168() { return itemRenderer; }

        public class_1092 method_48481() { return modelManager; }
    }
}
