// Stand-in for Minecraft's Style (intermediary class_2583): colour, decorations and events of text.
package net.minecraft;

public record class_2583(class_5251 color, Boolean bold, Boolean italic, Boolean underlined, class_2558 click, class_2568 hover) {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null);

    public class_2583 method_27703(class_5251 c) { return new class_2583(c, bold, italic, underlined, click, hover); }
    public class_2583 method_36139(int rgb) { return method_27703(class_5251.method_27717(rgb)); }
    public class_2583 method_10982(Boolean b) { return new class_2583(color, b, italic, underlined, click, hover); }
    public class_2583 method_10978(Boolean i) { return new class_2583(color, bold, i, underlined, click, hover); }
    public class_2583 method_30938(Boolean u) { return new class_2583(color, bold, italic, u, click, hover); }
    public class_2583 method_10958(class_2558 c) { return new class_2583(color, bold, italic, underlined, c, hover); }
    public class_2583 method_10949(class_2568 h) { return new class_2583(color, bold, italic, underlined, click, h); }
    public class_2583 method_27706(class_124 f) {
        return switch (f) {
            case field_1067 -> method_10982(true);
            case field_1056 -> method_10978(true);
            case field_1073 -> method_30938(true);
            default -> f.getColor() == null ? this : method_27703(class_5251.method_27717(f.getColor()));
        };
    }
    /** This style, with what it leaves unset taken from the parent. */
    public class_2583 method_27702(class_2583 p) {
        return new class_2583(color != null ? color : p.color, bold != null ? bold : p.bold, italic != null ? italic : p.italic,
                underlined != null ? underlined : p.underlined, click != null ? click : p.click, hover != null ? hover : p.hover);
    }
}
