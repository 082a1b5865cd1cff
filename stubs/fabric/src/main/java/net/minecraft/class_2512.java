// Stand-in for Minecraft's NbtUtils (intermediary class_2512).
package net.minecraft;

public final class class_2512 {
    private class_2512() {}
    public static class_2487 method_10692(class_2338 p) {
        class_2487 t = new class_2487();
        t.method_10569("X", p.method_10263()); t.method_10569("Y", p.method_10264()); t.method_10569("Z", p.method_10260());
        return t;
    }
    public static class_2338 method_10691(class_2487 t) { return new class_2338(t.method_10550("X"), t.method_10550("Y"), t.method_10550("Z")); }
}
