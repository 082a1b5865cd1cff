// Stand-in for Minecraft's MutableComponent: text (no language files here: a key shows its fallback or itself) with formatting and siblings.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MutableComponent implements Component {
    private final String literal;
    private final String key;
    private final String fallback;
    private final Object[] args;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String literal, String key, String fallback, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }
    public Set<ChatFormatting> getStyle() { return style; }

    /**
     * Formats only join a set: RESET clears nothing and colours do not replace each other, unlike
     * Minecraft.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { style.addAll(List.of(formats)); return this; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public String getString() {
        StringBuilder b = new StringBuilder();
        if (literal != null) b.append(literal);
        else {
            // Minecraft fills a fallback's %s from the arguments and lists none after a key.
            b.append(fallback != null ? fallback : key);
            if (fallback == null && args.length > 0) {
                b.append('[');
                for (int i = 0; i < args.length; i++) b.append(i > 0 ? ", " : "").append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
                b.append(']');
            }
        }
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(literal, key, fallback, args);
        c.style.addAll(style);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String toString() { return getString(); }
}
