// Stand-in for Minecraft's ServerLevel (intermediary class_3218): a level on the server, which sends particles to its players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
    private final MinecraftServer server;
    private final class_3215 chunkSource = new class_3215(this);
    private final List<String> sentParticles = new ArrayList<>();
    private final class_26 dataStorage = new class_26();

    public class_3218(MinecraftServer server, class_5321<class_1937> dimension) { super(dimension, false); this.server = server; }

    @Override public MinecraftServer method_8503() { return server; }
    @Override public class_3218 method_8410() { return this; }
    public class_3215 method_14178() { return chunkSource; }
    public class_26 method_17983() { return dataStorage; }
    @Override public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : allEntities()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }
    public class_1297 method_14190(UUID id) {
        for (class_1297 e : allEntities()) if (e.method_5667().equals(id)) return e;
        return null;
    }
    public void method_30771(class_1297 e) { method_8649(e); }

    /** Records a particle burst for each player (the stand-in draws nothing); returns the count. */
    public <T extends class_2394> int method_14199(T options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(options.method_10295() + "@" + x + "," + y + "," + z + "x" + count);
        // Returns the particle count if any player is in the level; Minecraft returns how many
        // players the burst reached.
        return method_18456().isEmpty() ? 0 : count;
    }
    public <T extends class_2394> boolean method_14166(class_3222 player, T options, boolean force, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        sentParticles.add(options.method_10295() + "@" + x + "," + y + "," + z + "x" + count);
        // Only the level is checked; the distance limit and force flag Minecraft uses are ignored.
        return player.method_51469() == this;
    }
    public List<String> sentParticles() { return sentParticles; }

    public void method_18765(BooleanSupplier hasTimeLeft) { tick(); }
}
