// Stand-in for Minecraft's FriendlyByteBuf (intermediary class_2540): a growable byte buffer with Minecraft's encodings.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

/**
 * The buffer owns a plain byte array with separate read and write positions instead of wrapping a
 * Netty ByteBuf. Writes grow the array, at least doubling it, and reading past the written end
 * throws IndexOutOfBoundsException.
 */
public class class_2540 {
    private byte[] data;
    private int readerIndex, writerIndex;

    public class_2540() { this(new byte[64], 0); }
    public class_2540(byte[] bytes) { this(Arrays.copyOf(bytes, Math.max(bytes.length, 1)), bytes.length); }
    private class_2540(byte[] data, int written) { this.data = data; this.writerIndex = written; }

    public int readableBytes() { return writerIndex - readerIndex; }
    public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }
    private void ensure(int n) { if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n)); }
    private void need(int n) { if (readableBytes() < n) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")"); }

    public class_2540 writeByte(int b) { ensure(1); data[writerIndex++] = (byte) b; return this; }
    public byte readByte() { need(1); return data[readerIndex++]; }
    public class_2540 writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }
    public byte[] readBytes(int n) { need(n); byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n); readerIndex += n; return b; }
    public class_2540 writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public class_2540 writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }
    public class_2540 writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }
    public class_2540 writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }
    public class_2540 writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public class_2540 writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    public class_2540 method_10804(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    public int method_10816() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }
    public class_2540 method_10814(String s) { return method_10788(s, 32767); }
    /**
     * Only the character count is checked, and the check throws IllegalArgumentException.
     * FriendlyByteBuf throws Netty's EncoderException and also limits the encoded byte count.
     */
    public class_2540 method_10788(String s, int max) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        method_10804(b.length);
        return writeBytes(b);
    }
    public String method_19772() { return method_10800(32767); }
    /**
     * Oversized input throws IllegalArgumentException rather than the DecoderException
     * FriendlyByteBuf uses, and there is no separate check for a negative length.
     */
    public String method_10800(int max) {
        int n = method_10816();
        if (n > max * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + max * 3 + ")");
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    public class_2540 method_10797(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
    public UUID method_10790() { return new UUID(readLong(), readLong()); }
    public class_2540 method_10807(class_2338 pos) { return writeLong(pos.method_10063()); }
    public class_2338 method_10811() { return class_2338.method_10092(readLong()); }
    public class_2540 method_10812(class_2960 id) { return method_10814(id.toString()); }
    public class_2960 method_10810() { return new class_2960(method_10800(32767)); }
    public <E extends Enum<E>> class_2540 method_10817(E e) { return method_10804(e.ordinal()); }
    public <E extends Enum<E>> E method_10818(Class<E> cls) { return cls.getEnumConstants()[method_10816()]; }

    /** NBT as a tree of typed values; a lone 0 type byte stands for a null tag. */
    public class_2540 method_10794(class_2487 tag) {
        if (tag == null) return writeByte(0);
        writeTag(tag);
        return this;
    }
    public class_2487 method_10798() {
        byte type = readByte();
        if (type == 0) return null;
        readerIndex--;
        return (class_2487) readTag();
    }
    /**
     * Counts and string lengths are VarInts and strings are plain UTF-8. This is not the game's
     * NBT binary format, which uses fixed-width lengths and modified UTF-8, so the bytes only
     * round-trip through readTag here.
     */
    private void writeTag(class_2520 t) {
        writeByte(t.method_10711());
        if (t instanceof class_2487 c) {
            method_10804(c.method_10541().size());
            for (String k : c.method_10541()) { method_10814(k); writeTag(c.method_10580(k)); }
        } else if (t instanceof class_2499 l) {
            method_10804(l.size());
            for (class_2520 e : l) writeTag(e);
        } else if (t instanceof class_2519 s) {
            method_10814(s.value());
        } else if (t instanceof class_2514 n) {
            switch (n.type()) {
                case 1 -> writeByte(n.value().byteValue());
                case 2 -> writeShort(n.value().shortValue());
                case 3 -> writeInt(n.value().intValue());
                case 4 -> writeLong(n.value().longValue());
                case 5 -> writeFloat(n.value().floatValue());
                default -> writeDouble(n.value().doubleValue());
            }
        } else throw new IllegalArgumentException("Unknown tag " + t);
    }
    private class_2520 readTag() {
        byte type = readByte();
        switch (type) {
            case 10 -> { class_2487 c = new class_2487(); int n = method_10816(); for (int i = 0; i < n; i++) { String k = method_19772(); c.method_10566(k, readTag()); } return c; }
            case 9 -> { class_2499 l = new class_2499(); int n = method_10816(); for (int i = 0; i < n; i++) l.add(readTag()); return l; }
            case 8 -> { return new class_2519(method_19772()); }
            case 1 -> { return new class_2514(type, readByte()); }
            case 2 -> { return new class_2514(type, readShort()); }
            case 3 -> { return new class_2514(type, readInt()); }
            case 4 -> { return new class_2514(type, readLong()); }
            case 5 -> { return new class_2514(type, readFloat()); }
            case 6 -> { return new class_2514(type, readDouble()); }
            default -> throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
    /**
     * The item is written as its registry id string with a VarInt count, where the game writes the
     * numeric registry id and a single count byte.
     */
    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) return writeBoolean(false);
        writeBoolean(true);
        method_10812(class_7923.field_41178.method_10221(stack.method_7909()));
        method_10804(stack.method_7947());
        return method_10794(stack.method_7969());
    }
    public class_1799 method_10819() {
        if (!readBoolean()) return class_1799.field_8037;
        class_1792 item = class_7923.field_41178.method_10223(method_10810());
        class_1799 stack = new class_1799(item, method_10816());
        stack.method_7980(method_10798());
        return stack;
    }
}
