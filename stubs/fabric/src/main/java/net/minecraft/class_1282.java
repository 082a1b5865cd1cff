// Stand-in for Minecraft's DamageSource (intermediary class_1282): a damage type with its direct and causing entities.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_8110> type;
    private final class_1297 direct, causing;

    public class_1282(class_5321<class_8110> type, class_1297 direct, class_1297 causing) { this.type = type; this.direct = direct; this.causing = causing; }
    public class_1282(class_5321<class_8110> type, class_1297 entity) { this(type, entity, entity); }
    public class_1282(class_5321<class_8110> type) { this(type, null, null); }

    public class_5321<class_8110> type() { return type; }
    public class_1297 method_5526() { return direct; }
    public class_1297 method_5529() { return causing; }
    public boolean method_49708(class_5321<class_8110> key) { return type.equals(key); }
    public boolean method_48789(class_6862<class_8110> tag) { return tag.contains(type); }
    /**
     * Gives the type key's path, as in_fire; Minecraft gives the damage type's message id, as
     * inFire.
     */
    public String method_5525() { return type.method_29177().method_12832(); }
    @Override public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
