// Stand-in for Minecraft's EntityType (intermediary class_1299): makes entities of one kind and holds their size.
package net.minecraft;


public class class_1299<T extends class_1297> {
    /**
     * The factory is null here and in the three types below, so method_5883 gives null for them in
     * this stub, while Minecraft's create builds the entity.
     */
    public static final class_1299<class_1308> field_6116 = class_2378.method_10230(class_7923.field_41177, new class_2960("ender_dragon"), new class_1299<>(null, class_1311.field_6302, 16, 8, true, false));
    public static final class_1299<class_1308> field_6119 = class_2378.method_10230(class_7923.field_41177, new class_2960("wither"), new class_1299<>(null, class_1311.field_6302, 0.9f, 3.5f, true, true));
    public static final class_1299<class_1308> field_38095 = new class_1299<>(null, class_1311.field_6302, 0.9f, 2.9f, true, true);
    public static final class_1299<class_1308> field_6086 = new class_1299<>(null, class_1311.field_6302, 2, 2, false, true);

    private final class_4049<T> factory;
    private final class_1311 category;
    private final float width, height;
    private final boolean fireImmune, summonable;
    private String descriptionId;

    public class_1299(class_4049<T> factory, class_1311 category, float width, float height, boolean fireImmune, boolean summonable) {
        this.factory = factory; this.category = category; this.width = width; this.height = height; this.fireImmune = fireImmune; this.summonable = summonable;
    }

    public static class_2960 method_5890(class_1299<?> type) { return class_7923.field_41177.method_10221(type); }
    public T method_5883(class_1937 level) { return factory == null ? null : factory.create(this, level); }
    public float width() { return width; }
    public float height() { return height; }
    public boolean method_19946() { return fireImmune; }
    public boolean method_20210(class_6862<class_1299<?>> tag) { return tag.contains(this); }
    public String method_5882() {
        if (descriptionId == null) {
            class_2960 id = method_5890(this);
            descriptionId = id == null ? "entity.unregistered" : "entity." + id.method_12836() + "." + id.method_12832();
        }
        return descriptionId;
    }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }

    /** Stand-in for EntityType.EntityFactory. */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> { T create(class_1299<T> type, class_1937 level); }

    /** Stand-in for EntityType.Builder. */
    public static class class_1300<T extends class_1297> {
        private final class_4049<T> factory;
        private final class_1311 category;
        private float width = 0.6f, height = 1.8f;
        private boolean fireImmune, summonable = true;
        private int trackingRange = 5, updateInterval = 3;

        private class_1300(class_4049<T> factory, class_1311 category) { this.factory = factory; this.category = category; }
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 category) { return new class_1300<>(factory, category); }
        public class_1300<T> method_17687(float w, float h) { width = w; height = h; return this; }
        public class_1300<T> method_5901() { summonable = false; return this; }
        public class_1300<T> method_27299(int range) { trackingRange = range; return this; }
        public class_1300<T> method_27300(int interval) { updateInterval = interval; return this; }
        /**
         * Ignores the name, tracking range and update interval; Minecraft's build uses the name
         * for data fixing and passes the other two to the type.
         */
        public class_1299<T> method_5905(String name) { return new class_1299<>(factory, category, width, height, fireImmune, summonable); }
    }
}
