// Stand-in for Minecraft's Level (intermediary class_1937): holds block states, block entities and entities, and ticks them.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_1936 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, new class_2960("overworld"));
    public final boolean field_9236;
    public final class_5819 field_9229 = class_5819.method_43047();
    private final class_5321<class_1937> dimension;
    /**
     * Blocks live in one map with no chunks, and a missing entry reads as air.
     */
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();
    private final Map<Integer, class_1297> entities = new LinkedHashMap<>();
    private final Map<class_2338, Integer> destroyProgress = new HashMap<>();
    private final class_8109 damageSources = new class_8109();
    protected long gameTime, dayTime;
    private boolean raining;

    protected class_1937(class_5321<class_1937> dimension, boolean clientSide) { this.dimension = dimension; this.field_9236 = clientSide; }

    public abstract MinecraftServer method_8503();
    public class_5321<class_1937> method_27983() { return dimension; }
    public long method_8510() { return gameTime; }
    /**
     * Day is the first half of each 24000-tick cycle; Minecraft decides it from sky darkening.
     */
    public boolean method_8530() { return dayTime % 24000 < 12000; }
    public boolean method_8419() { return raining; }
    public void setRaining(boolean r) { raining = r; }
    public boolean method_8520(class_2338 pos) { return raining && method_8311(pos); }
    public boolean method_8311(class_2338 pos) {
        // Scans every block above for non-air; Minecraft uses its heightmap and light data.
        for (int y = pos.method_10264() + 1; y < method_31600(); y++) if (!method_8320(new class_2338(pos.method_10263(), y, pos.method_10260())).method_26215()) return false;
        return true;
    }
    /**
     * Block light is always 0 and sky light is only 15 or 0.
     */
    public int method_8314(class_1944 layer, class_2338 pos) { return layer == class_1944.field_9284 ? (method_8311(pos) ? 15 : 0) : 0; }
    public int method_31600() { return 320; }
    public int method_31607() { return -64; }
    public boolean method_8477(class_2338 pos) { return pos.method_10264() >= method_31607() && pos.method_10264() < method_31600(); }
    public class_8109 method_48963() { return damageSources; }

    @Override public class_2680 method_8320(class_2338 pos) { return blocks.getOrDefault(pos, class_2246.field_10124.method_9564()); }
    @Override public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
    /** Sets a state; replaces the block entity when the block changes and tells both blocks. */
    @Override public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        pos = pos.method_10062();
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_26215()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.method_26204() != state.method_26204()) {
            old.method_26204().method_9536(old, this, pos, state, false);
            class_2586 oldBe = blockEntities.remove(pos);
            if (oldBe != null) oldBe.method_11012();
            if (state.method_26204() instanceof class_2343 eb) {
                class_2586 be = eb.method_10123(pos, state);
                if (be != null) method_8438(be);
            }
            state.method_26204().method_9615(state, this, pos, old, false);
        } else if (blockEntities.get(pos) != null) {
            blockEntities.get(pos).method_31664(state);
        }
        return true;
    }
    public boolean method_8501(class_2338 pos, class_2680 state) { return method_8652(pos, state, 3); }
    public boolean method_22352(class_2338 pos, boolean drop) {
        class_2680 state = method_8320(pos);
        if (state.method_26215()) return false;
        if (drop && !field_9236) class_2248.method_9497(state, this, pos);
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }
    public void method_8438(class_2586 be) { be.method_31662(this); blockEntities.put(be.method_11016(), be); }
    /**
     * Does nothing here; Minecraft notifies clients.
     */
    public void method_8413(class_2338 pos, class_2680 old, class_2680 now, int flags) {}
    public void method_8427(class_2338 pos, class_2248 block, int a, int b) {}
    public void method_8517(int breakerId, class_2338 pos, int progress) { if (progress < 0) destroyProgress.remove(pos); else destroyProgress.put(pos, progress); }

    public boolean method_8649(class_1297 e) {
        if (e.method_31481()) return false;
        if (!field_9236 && EntityEvent.ADD.invoker().add(e, this).isFalse()) return false;
        e.method_51502(this);
        entities.put(e.method_5628(), e);
        return true;
    }
    /** Stand-in helper: forgets a removed entity. */
    public void removeEntity(class_1297 e) { entities.remove(e.method_5628(), e); }
    public class_1297 method_8469(int id) { return entities.get(id); }
    public Iterable<class_1297> allEntities() { return new ArrayList<>(entities.values()); }
    public class_1657 method_18470(UUID id) {
        for (class_1657 p : method_18456()) if (p.method_5667().equals(id)) return p;
        return null;
    }
    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities.values()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }
    public class_1657 method_18460(class_1297 from, double range) {
        class_1657 best = null;
        double bestD = range < 0 ? Double.MAX_VALUE : range * range;
        for (class_1657 p : method_18456()) {
            double d = p.method_5858(from);
            if (p != from && d < bestD) { bestD = d; best = p; }
        }
        return best;
    }
    public <T extends class_1297> List<T> method_8390(Class<T> cls, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities.values())
            if (cls.isInstance(e) && !e.method_31481() && e.method_5829().method_994(box) && filter.test(cls.cast(e))) out.add(cls.cast(e));
        return out;
    }
    public <T extends class_1297> List<T> method_18467(Class<T> cls, class_238 box) { return method_8390(cls, box, e -> e.method_5805()); }
    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> filter) {
        return method_8390(class_1297.class, box, e -> e != except && filter.test(e));
    }
    /**
     * Always true; Minecraft checks whether the entity's box collides with other entities.
     */
    public boolean method_17892(class_1297 e) { return true; }

    /**
     * Sounds do nothing here.
     */
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 source, float volume, float pitch) {}
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 source, float volume, float pitch) {
        method_43128(except, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Particles do nothing here.
     */
    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {}
    /** Hurts and pushes living entities within twice the power, scaled by distance. */
    public void method_8437(class_1297 source, double x, double y, double z, float power, class_7867 interaction) {
        class_243 c = new class_243(x, y, z);
        double r = power * 2;
        for (class_1309 e : method_8390(class_1309.class, class_238.method_30048(c, r * 2, r * 2, r * 2), e -> e.method_19538().method_1022(c) <= r)) {
            double f = 1 - e.method_19538().method_1022(c) / r;
            e.method_5643(new class_1282(class_8111.GENERIC, source), (float) ((f * f + f) / 2 * 7 * r + 1));
            e.method_18799(e.method_18798().method_1019(e.method_19538().method_1020(c).method_1029().method_1021(f)));
        }
    }

    /** One game tick: block entities with a ticker, then every entity. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (class_2586 be : new ArrayList<>(blockEntities.values())) {
            if (be.method_11015()) continue;
            class_2680 state = method_8320(be.method_11016());
            if (state.method_26204() instanceof class_2343 eb) tickOne(eb, state, be);
        }
        for (class_1297 e : new ArrayList<>(entities.values())) if (!e.method_31481()) e.method_5773();
    }
    @SuppressWarnings("unchecked")
    private <T extends class_2586> void tickOne(class_2343 eb, class_2680 state, class_2586 be) {
        class_5558<T> ticker = eb.method_31645(this, state, (class_2591<T>) be.method_11017());
        if (ticker != null) ticker.tick(this, be.method_11016(), state, (T) be);
    }

    /** Stand-in for Level.ExplosionInteraction. */
    public enum class_7867 { field_40887, field_40888, field_40889, field_40890 }
}
