package io.github.zallenex.hexlove

import com.mojang.authlib.GameProfile

import java.util.UUID

import net.fabricmc.loader.api.FabricLoader
import net.fabricmc.loader.impl.launch.Launcher
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1428
import net.minecraft.class_1937
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_638
import net.minecraft.class_746
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.BeforeAll

/** A fresh stand-in server to play a job on, after the mod has started as the launcher starts it. */
class Stage(val server: MinecraftServer = MinecraftServer()) {
    val level: class_3218 = server.method_30002()

    fun join(name: String, creative: Boolean = false): class_3222 =
        class_3222(server, level, GameProfile(UUID.randomUUID(), name))
            .also { it.setGameMode(creative, false); server.method_3760().method_14570(it) }

    fun animal(x: Double = 0.0, y: Double = 0.0, z: Double = 0.0, type: class_1299<class_1428> = KIN): class_1428 =
        class_1428(type, level).also { it.method_5814(x, y, z); level.method_8649(it) }

    /** A server player and the local client playing as them (the server must have been started by the launcher for messages to reach it). */
    fun joinAsClient(name: String): class_3222 {
        val id = UUID.randomUUID()
        val mc = class_310.method_1551()
        mc.field_1687 = class_638(class_1937.field_25179)
        mc.field_1724 = class_746(mc, mc.field_1687, GameProfile(id, name)).also { mc.field_1687!!.method_8649(it) }
        return class_3222(server, level, GameProfile(id, name)).also { server.method_3760().method_14570(it) }
    }

    /** The client leaves and the launcher's server stops. */
    fun leave() {
        class_310.method_1551().disconnect()
        Launcher.stopServer(server)
    }

    /** Whole server ticks, with the tick events the mod hooks. */
    fun tick(n: Int = 1) = repeat(n) { Launcher.tickServer(server) }

    companion object {
        /** An animal kind of its own, of plain chickens, registered under `hexlove_test:kin`. */
        val KIN: class_1299<class_1428> = type("kin")

        fun type(name: String): class_1299<class_1428> = class_2378.method_10230(
            class_7923.field_41177, class_2960("hexlove_test", name),
            class_1299.class_1300.method_5903(::class_1428, class_1311.field_6294).method_17687(0.9f, 1.4f).method_5905(name),
        )

        /** Starts the mod once per JVM, through its entrypoints. */
        fun start() {
            if (!FabricLoader.getInstance().isModLoaded("hexlove")) Launcher.launch()
        }
    }
}

/** A test class whose jobs play on a [Stage], after the mod has started. */
abstract class StageTest(protected val stage: Stage = Stage()) {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = Stage.start()
    }

    protected val level: class_3218 get() = stage.level
}

/** A test class whose jobs play on the launcher's server, with the local client as one of its players. */
abstract class ClientStageTest : StageTest(Stage(Launcher.startServer())) {
    @AfterEach
    fun leave() = stage.leave()
}
