package com.Cydatia.Goety;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Starts the mod once per test run as the launcher does, with one extra servant and the Vizier's
 * damage cap switched off in the config folder, and hands out its server level and client level.
 */
public final class TestGame {
    /** A servant built on the rogueguard with a focus, one built on no mob, and one entry the reader must skip. */
    private static final String SERVANTS = """
            {"servants": [
              {"id": "grave_guard", "parent": "goety:rogueguard", "follow_priority": 2, "remove_goals": ["Nothing"],
               "spawn_egg": {"primary": "#112233"}, "data": "{Fire:40}",
               "focus": {"name": "Grave Guard Focus", "description": "Calls a guard"}},
              {"id": "lost_servant", "parent": "minecraft:no_such_mob"},
              {"id": "Bad Id", "parent": "goety:rogueguard"}
            ]}""";
    private static MinecraftServer server;

    private TestGame() {
    }

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            Path dir = Files.createTempDirectory("goety-test");
            System.setProperty("fml.gameDir", dir.toString());
            Files.createDirectories(dir.resolve("config/goety"));
            Files.writeString(dir.resolve("config/goety/goety-extra-servants.json"), SERVANTS);
            Files.writeString(dir.resolve("config/goety-attributes.toml"), "[damageCaps]\n# off\nvizierDamageCap = 0.0\n");
            Launcher.launch(Goety.class);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server = ServerLifecycleHooks.getCurrentServer();
    }

    public static ServerLevel level() {
        start();
        return server.overworld();
    }

    public static ClientLevel client() {
        start();
        return Minecraft.getInstance().level;
    }

    public static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client().tick();
        }
    }

    /** A stone floor under y from (x0, z0) to (x1, z1), so what stands there doesn't fall. */
    public static void floor(Level level, int x0, int z0, int x1, int z1, int y) {
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                level.setBlock(new BlockPos(x, y - 1, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public static ServerPlayer player(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level(), UUID.randomUUID(), "tester");
        player.setPos(x, y, z);
        level().addFreshEntity(player);
        return player;
    }

    public static <T extends Entity> T spawn(EntityType<T> type, Level level, double x, double y, double z) {
        T entity = type.create(level);
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
