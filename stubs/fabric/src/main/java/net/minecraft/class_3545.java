// Stand-in for Minecraft's Tuple (intermediary class_3545): a mutable pair.
package net.minecraft;

public class class_3545<A, B> {
    private A a;
    private B b;

    public class_3545(A a, B b) { this.a = a; this.b = b; }
    public A method_15442() { return a; }
    public B method_15441() { return b; }
}
