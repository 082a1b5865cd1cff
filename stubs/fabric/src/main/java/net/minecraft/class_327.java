// Stand-in for Minecraft's Font (intermediary class_327): a fixed-width font that measures and wraps
// text (every glyph 5 pixels plus 1 of spacing); nothing is drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    private static final int GLYPH_ADVANCE = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) { return text == null ? 0 : text.length() * GLYPH_ADVANCE; }

    public int method_27525(class_2561 text) { return method_1727(text.getString()); }

    public int method_30880(class_5481 line) { return method_1727(line.text); }

    /** Wraps the text into lines no wider than maxWidth, breaking at spaces where it can. */
    public List<class_5481> method_1728(class_2561 text, int maxWidth) {
        int perLine = Math.max(1, maxWidth / GLYPH_ADVANCE);
        List<class_5481> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split(" ")) {
            while (word.length() > perLine) {
                if (line.length() > 0) { lines.add(new class_5481(line.toString())); line.setLength(0); }
                lines.add(new class_5481(word.substring(0, perLine)));
                word = word.substring(perLine);
            }
            if (line.length() > 0 && line.length() + 1 + word.length() > perLine) {
                lines.add(new class_5481(line.toString()));
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        if (line.length() > 0 || lines.isEmpty()) lines.add(new class_5481(line.toString()));
        return lines;
    }
}
