// Stand-in for Minecraft's FormattedCharSequence (intermediary class_5481): one laid-out line of text.
package net.minecraft;

public final class class_5481 {
    final String text;

    class_5481(String text) { this.text = text; }

    public String toString() { return text; }
}
