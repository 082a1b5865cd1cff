// Stand-in for Minecraft's MinecraftServer (keeps its Mojang name in intermediary): holds its levels and players and ticks them.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.class_1937;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_5321;

public class MinecraftServer {
    private final Map<class_5321<class_1937>, class_3218> levels = new LinkedHashMap<>();
    private final class_3324 playerList = new class_3324(this);
    private final class_3312 profileCache = new class_3312();
    private final class_2989 advancements = new class_2989();
    private int tickCount;
    private boolean running = true;

    /** A server with an overworld. */
    public MinecraftServer() { levels.put(class_1937.field_25179, new class_3218(this, class_1937.field_25179)); }

    public Iterable<class_3218> method_3738() { return levels.values(); }
    public class_3218 method_3847(class_5321<class_1937> key) { return levels.get(key); }
    public class_3218 method_30002() { return levels.get(class_1937.field_25179); }
    public void addLevel(class_3218 level) { levels.put(level.method_27983(), level); }
    public class_3324 method_3760() { return playerList; }
    public class_3312 method_3793() { return profileCache; }
    public class_2989 method_3851() { return advancements; }
    public int method_3780() { return tickCount; }
    public boolean method_3806() { return running; }
    public void method_3747(boolean wait) { running = false; }

    /** One server tick: every level, in order. */
    public void method_3748(BooleanSupplier hasTimeLeft) {
        tickCount++;
        for (class_3218 level : levels.values()) level.method_18765(hasTimeLeft);
    }
}
