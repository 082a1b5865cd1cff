// Stand-in for Minecraft's CompoundTag (intermediary class_2487): a map of named tags.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> tags = new LinkedHashMap<>();

    @Override public byte method_10711() { return 10; }
    @Override public class_2487 method_10707() { class_2487 c = new class_2487(); tags.forEach((k, v) -> c.tags.put(k, v.method_10707())); return c; }
    public class_2487 method_10553() { return method_10707(); }
    public Set<String> method_10541() { return tags.keySet(); }
    public boolean method_33133() { return tags.isEmpty(); }
    public boolean method_10545(String k) { return tags.containsKey(k); }
    public boolean method_10573(String k, int type) {
        class_2520 t = tags.get(k);
        return t != null && (t.method_10711() == type || type == 99 && t instanceof class_2514);
    }
    public class_2520 method_10580(String k) { return tags.get(k); }
    public void method_10551(String k) { tags.remove(k); }
    public class_2520 method_10566(String k, class_2520 v) { return tags.put(k, v); }

    private Number num(String k) { return tags.get(k) instanceof class_2514 n ? n.value() : 0; }
    public void method_10567(String k, byte v) { tags.put(k, new class_2514((byte) 1, v)); }
    public void method_10575(String k, short v) { tags.put(k, new class_2514((byte) 2, v)); }
    public void method_10569(String k, int v) { tags.put(k, new class_2514((byte) 3, v)); }
    public void method_10544(String k, long v) { tags.put(k, new class_2514((byte) 4, v)); }
    public void method_10548(String k, float v) { tags.put(k, new class_2514((byte) 5, v)); }
    public void method_10549(String k, double v) { tags.put(k, new class_2514((byte) 6, v)); }
    public void method_10556(String k, boolean v) { method_10567(k, (byte) (v ? 1 : 0)); }
    public void method_10582(String k, String v) { tags.put(k, new class_2519(v)); }
    /**
     * UUIDs are stored as string tags here, where Minecraft stores a four-int array tag.
     * method_25928 and method_25926 read only this string form, so a UUID stored as an int array
     * reads as absent.
     */
    public void method_25927(String k, UUID v) { tags.put(k, new class_2519(v.toString())); }
    public byte method_10571(String k) { return num(k).byteValue(); }
    public short method_10568(String k) { return num(k).shortValue(); }
    public int method_10550(String k) { return num(k).intValue(); }
    public long method_10537(String k) { return num(k).longValue(); }
    public float method_10583(String k) { return num(k).floatValue(); }
    public double method_10574(String k) { return num(k).doubleValue(); }
    public boolean method_10577(String k) { return num(k).byteValue() != 0; }
    public String method_10558(String k) { return tags.get(k) instanceof class_2519 s ? s.value() : ""; }
    public boolean method_25928(String k) {
        if (!(tags.get(k) instanceof class_2519 s)) return false;
        try { UUID.fromString(s.value()); return true; } catch (IllegalArgumentException e) { return false; }
    }
    public UUID method_25926(String k) { return UUID.fromString(method_10558(k)); }
    public class_2487 method_10562(String k) { return tags.get(k) instanceof class_2487 c ? c : new class_2487(); }
    public class_2499 method_10554(String k, int type) {
        return tags.get(k) instanceof class_2499 l && (l.isEmpty() || l.method_10601() == type) ? l : new class_2499();
    }
    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
