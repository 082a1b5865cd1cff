/*
 * Runs the client side against a live integrated server. A launch happens once for the whole
 * class. Each test instance starts its own server while it is built, and leave stops that server
 * after the test and disconnects the client. join adds a server player and sets the client's level
 * and local player directly, reusing that player's UUID, so messages sent to the server player
 * land in this client's state. open wraps a lambda as a menu provider, so any menu type can be
 * opened through MenuRegistry.
 */
package io.github.zallenex.hexlove.client

import com.mojang.authlib.GameProfile

import dev.architectury.registry.client.level.entity.EntityRendererRegistry
import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.block.entity.VowAltarBlockEntity
import io.github.zallenex.hexlove.client.vivisector.HeartField
import io.github.zallenex.hexlove.marriage.MarriageManager
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondTargetS2C
import io.github.zallenex.hexlove.networking.msg.MsgSyncBondsS2C
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.soul.ProjectileTheme

import java.util.Optional
import java.util.UUID

import net.fabricmc.loader.impl.launch.Launcher
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3222
import net.minecraft.class_332
import net.minecraft.class_3908
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_465
import net.minecraft.class_638
import net.minecraft.class_746
import net.minecraft.server.MinecraftServer

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class ClientTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() {
            // Runs once before any test instance is built, because every instance starts a server
            // in its initializer.
            Launcher.launch()
        }
    }

    private val mc = class_310.method_1551()
    /**
     * JUnit's default lifecycle makes one instance per test method, so every test gets a fresh
     * server here, which leave stops.
     */
    private val server: MinecraftServer = Launcher.startServer()

    @AfterEach
    fun leave() {
        // Runs after every test, including one that already disconnected, so no client world or
        // server carries over to the next test.
        mc.disconnect()
        Launcher.stopServer(server)
    }

    /** A server player and the local client playing as them. */
    private fun join(name: String): class_3222 {
        // Each player gets a random UUID. The client-side player below takes the same UUID, and
        // that shared id ties messages sent to this server player to the local client.
        val player = class_3222(server, server.method_30002(), GameProfile(UUID.randomUUID(), name))
        server.method_3760().method_14570(player)
        // The client level and local player are assigned straight into the client's fields rather
        // than built by a network connection.
        val level = class_638(class_1937.field_25179)
        mc.field_1687 = level
        mc.field_1724 = class_746(mc, level, GameProfile(player.method_5667(), name))
        return player
    }

    /**
     * The title is always "menu". createMenu ignores the player argument and hands only the
     * container id and inventory to provider.
     */
    private fun open(player: class_3222, provider: (Int, class_1661) -> net.minecraft.class_1703) =
        MenuRegistry.openMenu(player, object : class_3908 {
            override fun method_5476(): class_2561 = class_2561.method_43470("menu")
            override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657) = provider(containerId, inventory)
        })

    @Test
    fun `client start gives every entity type a renderer and every menu a screen`() {
        val player = join("viewer")
        for (entry in listOf(HexloveEntities.CHIMERA, HexloveEntities.PHANTOM_IDEAL, HexloveEntities.SPEECH_BUBBLE,
                HexloveEntities.SPELL_BOLT, HexloveEntities.OPENING_HEART, HexloveEntities.ANGRY_BEE)) {
            // A null from get fails the test, with the entry's id in the message.
            assertTrue(EntityRendererRegistry.get(entry.value) != null, "renderer for ${entry.id}")
        }
        for (menu in listOf(HexloveMenus.VOW_ALTAR, HexloveMenus.AMETHYST_HEART, HexloveMenus.WORLD_SOUL_ALTAR,
                HexloveMenus.VIVISECTOR, HexloveMenus.SPELL_BELT, HexloveMenus.BRASS_INFUSER,
                HexloveMenus.CRYSTALLIZED_INFUSER, HexloveMenus.WEAVER)) {
            // Clears the screen left by the previous menu, so the assertion below can only see the
            // screen opened in this pass.
            mc.method_1507(null)
            open(player) { id, inventory -> menu.value.create(id, inventory) }
            assertTrue(mc.field_1755 is class_465<*>, "screen for ${menu.id}")
            // The open container's type must be the same menu type just opened, which ties the
            // screen to that menu.
            assertEquals(menu.value, mc.field_1724!!.field_7512.method_17358())
            // Draws one frame with the screen open; any exception thrown while drawing fails the
            // test.
            mc.render(0f)
        }
    }

    @Test
    fun `the vow altar's button severs the vow of the player who presses it`() {
        val a = join("a")
        // b is a second server player with no client of its own. Only a is played by the local
        // client and sees the altar screen.
        val b = class_3222(server, server.method_30002(), GameProfile(UUID.randomUUID(), "b")).also { server.method_3760().method_14570(it) }
        MarriageManager.marry(server, a, b, 0x3355AA, 0xFFEEDD)
        val altar = VowAltarBlockEntity(class_2338(0, 64, 0), HexloveBlocks.VOW_ALTAR.value.method_9564())
        MenuRegistry.openMenu(a, altar)
        val screen = mc.field_1755 as VowAltarScreen
        // x and y are the top-left corner of a 176-by-220 area centred on the screen. For example,
        // a screen 400 wide gives x = (400 - 176) / 2 = 112.
        val x = (screen.field_22789 - 176) / 2
        val y = (screen.field_22790 - 220) / 2
        // A click 10 pixels into the area is not handled and must leave the marriage in place.
        assertFalse(screen.method_25402(x + 10.0, y + 10.0, 0))
        assertTrue(MarriageManager.isActive(server, a.method_5667()))
        // A click at offset (50, 75) is reported as handled and ends the marriage for both
        // partners, not only for the presser.
        assertTrue(screen.method_25402(x + 50.0, y + 75.0, 0))
        assertFalse(MarriageManager.isActive(server, a.method_5667()))
        assertFalse(MarriageManager.isActive(server, b.method_5667()))
    }

    @Test
    fun `a bond message fills the client's bond state and the frame's HUD tints the screen from it`() {
        val player = join("lover")
        val fills = ArrayList<Int>()
        val graphics = object : class_332(mc) {
            // Records each fill colour instead of drawing it, so the test can see what the HUD
            // filled during a frame.
            override fun method_25294(x1: Int, y1: Int, x2: Int, y2: Int, color: Int) { fills += color }
        }
        // Every buffer request returns an empty vertex consumer, so the frame runs without a real
        // render target.
        val buffers = class_4597 { object : class_4588 {} }
        mc.render(0f, buffers, graphics)
        // Masking with 0xFFFFFF drops the alpha byte, so the tint colour is found at any opacity.
        // Before any bond message, no fill has that colour.
        assertTrue(fills.none { it and 0xFFFFFF == 0xFF5FA8 })

        val beloved = UUID.randomUUID()
        // The bonds message names beloved as the love target, and the target message places them
        // 100 blocks along x.
        MsgSyncBondsS2C(beloved, 0L, true, null, 0L, null, false, null).sendToPlayer(player)
        MsgSyncBondTargetS2C(Optional.of(class_243(100.0, 64.0, 0.0)), -1.0, Optional.empty()).sendToPlayer(player)
        assertEquals(beloved, ClientBondState.loveTarget)
        mc.render(0f, buffers, graphics)
        assertTrue(fills.any { it and 0xFFFFFF == 0xFF5FA8 })

        // Leaving the world forgets the bonds.
        mc.disconnect()
        assertFalse(ClientBondState.hasLove)
    }

    @Test
    fun `overlay alphas grow towards their limits and the camera nudge takes the short way round`() {
        // With a null first argument, or a first argument equal to the second (16), the jealousy
        // alpha is 0. A smaller first value gives a larger alpha.
        assertEquals(0f, OverlayMath.jealousyOverlayAlpha(null, 16.0))
        assertEquals(0f, OverlayMath.jealousyOverlayAlpha(16.0, 16.0))
        assertTrue(OverlayMath.jealousyOverlayAlpha(2.0, 16.0) > OverlayMath.jealousyOverlayAlpha(12.0, 16.0))
        // The love alpha is 0 at 10 with 12 as the second argument, rises from 15 to 30, and is
        // equal at 24 and 500, so it has stopped growing by 24.
        assertEquals(0f, OverlayMath.loveOverlayAlpha(10.0, 12.0))
        assertTrue(OverlayMath.loveOverlayAlpha(30.0, 12.0) > OverlayMath.loveOverlayAlpha(15.0, 12.0))
        assertEquals(OverlayMath.loveOverlayAlpha(24.0, 12.0), OverlayMath.loveOverlayAlpha(500.0, 12.0))
        // From 170 to -170 is 20 degrees clockwise, not 340 back.
        assertEquals(10f, OverlayMath.cameraNudge(170f, -170f, 0.5f), 1e-4f)
        // The reverse turn takes the same 20-degree short way in the other direction, and the 0.5
        // factor halves it: 20 × 0.5 = 10, here negative.
        assertEquals(-10f, OverlayMath.cameraNudge(-170f, 170f, 0.5f), 1e-4f)
        // Minecraft's yaw: 0 looks along +Z, 90 along -X.
        val origin = class_243(0.0, 0.0, 0.0)
        assertEquals(0f, OverlayMath.yawTowards(origin, class_243(0.0, 0.0, 5.0)), 1e-3f)
        assertEquals(90f, OverlayMath.yawTowards(origin, class_243(-5.0, 0.0, 0.0)), 1e-3f)
        // A target 5 up and 5 ahead gives a pitch of -45, so looking upward is negative.
        assertEquals(-45f, OverlayMath.pitchTowards(origin, class_243(0.0, 5.0, 5.0)), 1e-3f)
    }

    @Test
    fun `the heart stage counts the memories that reach the heart and ends after its waves`() {
        val field = HeartField(10, 10, 100, 80)
        field.activate(2, 42L, ProjectileTheme.GRAZER, 0xFF0000, false, false, false)
        var hits = 0
        var ticks = 0
        // The 1000-tick cap stops a field that never finishes from hanging the test; the finished
        // assertion then fails instead.
        while (!field.finished() && ticks < 1000) {
            // The same point is passed every tick, which keeps the heart still for the hit count
            // checked below.
            field.tick(60.0, 50.0)
            hits += field.drainHits()
            ticks++
        }
        assertTrue(field.finished())
        assertEquals(1.0, field.extractionProgress())
        // A still heart is struck by every memory of both waves: 3, then 4.
        assertEquals(7, hits)
        // drainHits empties its count, so a call after the loop has drained everything returns 0.
        assertEquals(0, field.drainHits())
    }
}
