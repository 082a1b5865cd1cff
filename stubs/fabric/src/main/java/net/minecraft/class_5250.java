// Stand-in for Minecraft's MutableComponent (intermediary class_5250): text, a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    final String text, key, fallback;
    final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(String text, String key, Object[] args, String fallback) { this.text = text; this.key = key; this.args = args; this.fallback = fallback; }

    static class_5250 copyOf(class_2561 c) {
        class_5250 m = c instanceof class_5250 s ? new class_5250(s.text, s.key, s.args, s.fallback) : new class_5250(c.getString(), null, new Object[0], null);
        m.style = c.method_10866();
        m.siblings.addAll(c.method_10855());
        return m;
    }
    public String getKey() { return key; }
    public Object[] getArgs() { return args; }
    @Override public String getString() {
        // Shows the literal text, else the fallback, else the raw key, and never fills in args;
        // Minecraft's looks the key up in the language and substitutes the args.
        StringBuilder b = new StringBuilder(text != null ? text : fallback != null ? fallback : key);
        for (class_2561 s : siblings) b.append(s.getString());
        return b.toString();
    }
    @Override public class_2583 method_10866() { return style; }
    @Override public List<class_2561> method_10855() { return siblings; }
    public class_5250 method_10852(class_2561 c) { siblings.add(c); return this; }
    public class_5250 method_27696(class_2583 s) { style = s.method_27702(style); return this; }
    public class_5250 method_27694(UnaryOperator<class_2583> f) { style = f.apply(style); return this; }
    public class_5250 method_27692(class_124 f) { style = style.method_27706(f); return this; }
    public class_5250 method_27695(class_124... fs) { for (class_124 f : fs) method_27692(f); return this; }
    @Override public String toString() { return getString(); }
}
