// Stand-in for Minecraft's TagParser: reads SNBT text ({key:1b,list:[...],s:"x"}) into a CompoundTag.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class TagParser {
    private final String s;
    private int i;

    private TagParser(String s) { this.s = s; }

    public static CompoundTag parseTag(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        CompoundTag tag = p.compound();
        p.skip();
        if (p.i != text.length()) throw p.error("Unexpected trailing data");
        return tag;
    }

    private CommandSyntaxException error(String message) { return new CommandSyntaxException(message + " at position " + i + ": " + s); }

    private void skip() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

    private void expect(char c) throws CommandSyntaxException {
        skip();
        if (i >= s.length() || s.charAt(i) != c) throw error("Expected '" + c + "'");
        i++;
    }

    private boolean peek(char c) { skip(); return i < s.length() && s.charAt(i) == c; }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek('}')) { i++; return tag; }
        do {
            String key = string();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.put(key, value());
        } while (comma());
        expect('}');
        return tag;
    }

    private boolean comma() { if (peek(',')) { i++; return true; } return false; }

    private Tag value() throws CommandSyntaxException {
        skip();
        if (peek('{')) return compound();
        if (peek('[')) {
            i++;
            // Only the I; typed array is read; Minecraft's B; and L; arrays fail here.
            if (s.startsWith("I;", i)) {
                i += 2;
                java.util.List<Integer> ints = new java.util.ArrayList<>();
                // A non-integer element throws NumberFormatException, not a syntax error.
                if (!peek(']')) do ints.add(Integer.parseInt(string())); while (comma());
                expect(']');
                return new IntArrayTag(ints.stream().mapToInt(Integer::intValue).toArray());
            }
            ListTag list = new ListTag();
            // Mixed element types are accepted; Minecraft rejects them.
            if (!peek(']')) do list.add(value()); while (comma());
            expect(']');
            return list;
        }
        boolean quoted = peek('"') || peek('\'');
        // An empty unquoted value becomes an empty string tag here; Minecraft throws.
        String raw = string();
        if (quoted) return StringTag.valueOf(raw);
        return scalar(raw);
    }

    private static Tag scalar(String raw) {
        if (raw.equals("true") || raw.equals("false")) return new NumericTag(Tag.TAG_BYTE, (byte) (raw.equals("true") ? 1 : 0));
        try {
            char last = Character.toLowerCase(raw.isEmpty() ? ' ' : raw.charAt(raw.length() - 1));
            String num = raw.substring(0, Math.max(0, raw.length() - 1));
            switch (last) {
                case 'b': return new NumericTag(Tag.TAG_BYTE, Byte.parseByte(num));
                case 's': return new NumericTag(Tag.TAG_SHORT, Short.parseShort(num));
                case 'l': return new NumericTag(Tag.TAG_LONG, Long.parseLong(num));
                case 'f': return new NumericTag(Tag.TAG_FLOAT, Float.parseFloat(num));
                case 'd': return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(num));
                default:
                    if (raw.matches("[-+]?\\d+")) return new NumericTag(Tag.TAG_INT, Integer.parseInt(raw));
                    if (raw.matches("[-+]?(\\d*\\.\\d+|\\d+\\.\\d*)([eE][-+]?\\d+)?")) return new NumericTag(Tag.TAG_DOUBLE, Double.parseDouble(raw));
            }
        } catch (NumberFormatException notANumber) {
            // falls through to a string
        }
        return StringTag.valueOf(raw);
    }

    private String string() throws CommandSyntaxException {
        skip();
        if (i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'')) {
            char q = s.charAt(i++);
            StringBuilder b = new StringBuilder();
            while (i < s.length() && s.charAt(i) != q) {
                char c = s.charAt(i++);
                // Any escaped character is kept; Minecraft allows escaping only the quote and
                // backslash.
                if (c == '\\' && i < s.length()) c = s.charAt(i++);
                b.append(c);
            }
            if (i >= s.length()) throw error("Unclosed quoted string");
            i++;
            return b.toString();
        }
        // Character.isLetterOrDigit also admits non-ASCII letters and digits, which Minecraft
        // rejects unquoted.
        int start = i;
        while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || "_-.+".indexOf(s.charAt(i)) >= 0)) i++;
        return s.substring(start, i);
    }
}
