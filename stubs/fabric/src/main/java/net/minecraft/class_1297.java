// Stand-in for Minecraft's Entity (intermediary class_1297): position, motion, rotation, synched data and NBT.
package net.minecraft;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final class_1299<?> type;
    private class_1937 level;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private class_243 deltaMovement = class_243.field_1353;
    private float yRot, xRot;
    public float field_5982, field_6004;
    public double field_6014, field_6036, field_5969;
    private class_238 bb = new class_238(0, 0, 0, 0, 0, 0);
    private class_5529 removalReason;
    private class_2561 customName;
    private int remainingFireTicks, ticksFrozen, airSupply = 300;
    private boolean onGround, silent, noGravity, invulnerable, invisible, sprinting, shiftKeyDown;
    public boolean field_5976, field_6037, field_6007, field_5960;
    public float field_6017;
    public int field_6012, field_6008;
    public final class_5819 field_5974 = class_5819.method_43047();
    public final class_2945 field_6011 = new class_2945();

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        method_5693();
        method_5814(0, 0, 0);
    }

    protected void method_5693() {}
    protected abstract void method_5749(class_2487 tag);
    protected abstract void method_5652(class_2487 tag);

    public class_1299<?> method_5864() { return type; }
    /** The entity's slot [slot]; a plain entity has none, and its access takes nothing. */
    public class_5630 method_32318(int slot) { return stack -> false; }
    public class_1937 method_37908() { return level; }
    public void method_51502(class_1937 l) { level = l; }
    public MinecraftServer method_5682() { return level == null ? null : level.method_8503(); }
    public int method_5628() { return id; }
    public UUID method_5667() { return uuid; }
    public void method_5826(UUID u) { uuid = u; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23323(double frac) { return y + method_17682() * frac; }
    public double method_23320() { return y + method_5751(); }
    public float method_5751() { return method_17682() * 0.85f; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_243 method_30950(float partial) { return new class_243(class_3532.method_16436(partial, field_6014, x), class_3532.method_16436(partial, field_6036, y), class_3532.method_16436(partial, field_5969, z)); }
    public class_2338 method_24515() { return class_2338.method_49637(x, y, z); }
    public void method_5814(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = method_17681() / 2;
        bb = new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }
    public void method_33574(class_243 v) { method_5814(v.field_1352, v.field_1351, v.field_1350); }
    public void method_5808(double x, double y, double z, float yRot, float xRot) {
        field_6014 = x; field_6036 = y; field_5969 = z;
        method_5814(x, y, z);
        method_36456(yRot); method_36457(xRot);
        field_5982 = yRot; field_6004 = xRot;
    }
    public void method_5859(double x, double y, double z) { method_5808(x, y, z, yRot, xRot); }
    public void method_5759(double x, double y, double z, float yRot, float xRot, int steps, boolean teleport) { method_5814(x, y, z); method_5710(yRot, xRot); }
    public float method_17681() { return type == null ? 0.6f : type.width(); }
    public float method_17682() { return type == null ? 1.8f : type.height(); }
    public class_238 method_5829() { return bb; }
    /**
     * Inflated by 0.5 here; Minecraft's base entity culls by its plain bounding box.
     */
    public class_238 method_5830() { return bb.method_1014(0.5); }

    public class_243 method_18798() { return deltaMovement; }
    public void method_18799(class_243 v) { deltaMovement = v; }
    public void method_18800(double x, double y, double z) { method_18799(new class_243(x, y, z)); }
    public float method_36454() { return yRot; }
    public float method_36455() { return xRot; }
    public void method_36456(float r) { yRot = r; }
    public void method_36457(float r) { xRot = r; }
    public void method_5710(float y, float x) { yRot = y % 360f; xRot = x % 360f; }
    public void method_5879(float r) {}
    public class_243 method_5720() { return method_5828(1f); }
    /**
     * Ignores partial and uses the current rotation; Minecraft blends from the last tick's
     * rotation when partial is not 1.
     */
    public class_243 method_5828(float partial) {
        float p = xRot * (float) Math.PI / 180f, yaw = -yRot * (float) Math.PI / 180f;
        float c = class_3532.method_15362(p);
        return new class_243(class_3532.method_15374(yaw) * c, -class_3532.method_15374(p), class_3532.method_15362(yaw) * c);
    }

    public double method_5649(double x, double y, double z) { double dx = this.x - x, dy = this.y - y, dz = this.z - z; return dx * dx + dy * dy + dz * dz; }
    public double method_5858(class_1297 e) { return method_5649(e.x, e.y, e.z); }
    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }
    public float method_5739(class_1297 e) { return (float) Math.sqrt(method_5858(e)); }

    /** Moves by the current motion, with gravity unless that is off; stands in for physics. */
    public void method_5773() {
        field_6012++;
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yRot; field_6004 = xRot;
        // Fire just runs down one tick at a time and never hurts; Minecraft hurts a burning entity
        // each second and burns four ticks at a time off a fire-immune one.
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public boolean method_5805() { return removalReason == null; }
    public boolean method_31481() { return removalReason != null; }
    public void method_5650(class_5529 reason) { removalReason = reason; if (level != null) level.removeEntity(this); }
    public void method_31472() { method_5650(class_5529.field_26999); }

    /**
     * True for any source that can hurt it here; Minecraft's base entity hurt always returns
     * false.
     */
    public boolean method_5643(class_1282 source, float amount) { return !method_5679(source); }
    /**
     * The invulnerable flag holds against every source here; Minecraft lets creative players and
     * sources that bypass invulnerability through, and also spares fire-immune entities from fire.
     */
    public boolean method_5679(class_1282 source) { return method_31481() || invulnerable; }
    public class_8109 method_48923() { return level.method_48963(); }
    public boolean method_5747(float distance, float multiplier, class_1282 source) { return false; }

    /**
     * Fire immunity is ignored here; in Minecraft a fire-immune entity never reports burning.
     */
    public boolean method_5809() { return remainingFireTicks > 0; }
    public void method_5639(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    public void method_5646() { remainingFireTicks = 0; }
    public boolean method_5753() { return type != null && type.method_19946(); }
    public int method_32312() { return ticksFrozen; }
    public void method_32317(int t) { ticksFrozen = t; }
    public void method_5855(int a) { airSupply = a; }
    /**
     * Any fluid at the block counts here, lava too; Minecraft counts only water.
     */
    public boolean method_5799() { return level != null && !level.method_8316(method_24515()).method_15769(); }
    public boolean method_5637() { return method_5799(); }
    public boolean method_5816() { return method_5799(); }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean g) { onGround = g; }
    public float method_5718() { return 1f; }

    public boolean method_5701() { return silent; }
    public void method_5803(boolean s) { silent = s; }
    public boolean method_5740() { return noGravity; }
    public void method_5875(boolean g) { noGravity = g; }
    public boolean method_5655() { return invulnerable; }
    public void method_5684(boolean i) { invulnerable = i; }
    public boolean method_5767() { return invisible; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean s) { sprinting = s; }
    public boolean method_5715() { return shiftKeyDown; }
    public void method_5660(boolean s) { shiftKeyDown = s; }
    public boolean method_5810() { return false; }
    public boolean method_31746() { return true; }
    public void method_38785() { field_6017 = 0; }
    public boolean method_5675() { return true; }
    public boolean method_5640(double distSqr) { double d = method_5829().method_995() * 64; return distSqr < d * d; }

    public class_2561 method_5797() { return customName; }
    public void method_5665(class_2561 n) { customName = n; }
    public class_2561 method_5477() { return customName != null ? customName : type == null ? class_2561.method_43470("entity") : type.method_5897(); }
    /**
     * The bare name here; Minecraft's display name adds team formatting and a hover event.
     */
    public class_2561 method_5476() { return method_5477(); }

    public void method_5783(class_3414 sound, float volume, float pitch) { if (!silent && level != null) level.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch); }
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || level == null || level.field_9236) return null;
        class_1542 item = new class_1542(level, x, y, z, stack);
        level.method_8649(item);
        return item;
    }
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /**
     * Only these keys are written; Minecraft also saves Air, FallDistance, OnGround, Invulnerable
     * and more.
     */
    public class_2487 method_5647(class_2487 tag) {
        tag.method_10566("Pos", list(x, y, z));
        tag.method_10566("Motion", list(deltaMovement.field_1352, deltaMovement.field_1351, deltaMovement.field_1350));
        tag.method_10548("Yaw", yRot); tag.method_10548("Pitch", xRot);
        tag.method_10569("Fire", remainingFireTicks);
        tag.method_25927("UUID", uuid);
        if (customName != null) tag.method_10582("CustomName", class_2561.class_2562.method_10867(customName));
        if (silent) tag.method_10556("Silent", true);
        if (noGravity) tag.method_10556("NoGravity", true);
        method_5652(tag);
        return tag;
    }
    public void method_5651(class_2487 tag) {
        class_2499 pos = tag.method_10554("Pos", 6), motion = tag.method_10554("Motion", 6);
        if (pos.size() == 3) method_5814(d(pos, 0), d(pos, 1), d(pos, 2));
        // Motion is kept as stored; Minecraft zeroes any component beyond 10 in size.
        if (motion.size() == 3) method_18800(d(motion, 0), d(motion, 1), d(motion, 2));
        method_5710(tag.method_10583("Yaw"), tag.method_10583("Pitch"));
        remainingFireTicks = tag.method_10550("Fire");
        if (tag.method_25928("UUID")) uuid = tag.method_25926("UUID");
        if (tag.method_10545("CustomName")) customName = class_2561.class_2562.method_10877(tag.method_10558("CustomName"));
        silent = tag.method_10577("Silent");
        noGravity = tag.method_10577("NoGravity");
        method_5749(tag);
    }
    private static class_2499 list(double... values) {
        class_2499 l = new class_2499();
        for (double v : values) l.add(new class_2514((byte) 6, v));
        return l;
    }
    private static double d(class_2499 l, int i) { return l.get(i) instanceof class_2514 n ? n.value().doubleValue() : 0; }

    /** Stand-in for Entity.RemovalReason. */
    public enum class_5529 { field_26998, field_26999 }
}
