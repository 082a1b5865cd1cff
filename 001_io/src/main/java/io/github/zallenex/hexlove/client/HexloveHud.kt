package io.github.zallenex.hexlove.client

import com.mojang.blaze3d.systems.RenderSystem

import dev.architectury.event.events.client.ClientPlayerEvent
import dev.architectury.event.events.client.ClientTickEvent

import io.github.zallenex.hexlove.client.spell.MerchantDiscountHud
import io.github.zallenex.hexlove.client.spell.SpellAudio
import io.github.zallenex.hexlove.config.HexloveClientConfig
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.nature.ChimeraNatures
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.spell.cast.CamelHump

import kotlin.jvm.JvmStatic
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_757

/**
 * Client tick driver for the love heartbeat, HUD overlays, and the head-turn nudge.
 * All touches of [ClientBondState] stay on the client thread.
 */
@Environment(EnvType.CLIENT)
object HexloveHud {

    private const val LOVE_RGB = 0xFF5FA8
    private const val JEALOUSY_RGB = 0xE00A1C
    private const val HEARTBREAK_RGB = 0x40384A

    /** Reputation pheromone flash — a pale pink, brief and soft. */
    private const val PHEROMONE_RGB = 0xFFE6F6
    private const val PHEROMONE_PULSE_TICKS = 40

    /** Chimera Serene — a calm green. */
    private const val SERENE_RGB = 0x6AB84A
    /** Chimera Ferocious — a predator red. */
    private const val FEROCIOUS_RGB = 0x9A0F14

    fun init() {
        ClientTickEvent.CLIENT_POST.register(ClientTickEvent.Client { client ->
            if (ClientBondState.pheromonePulseTicks > 0) ClientBondState.pheromonePulseTicks--
            LoveHeartbeat.tick(client)
            SpellAudio.advance()
            client.field_1724?.let { CamelHump.tick(it) }
            turnHead(client)
            ClientPlagueTrails.tick()
            ClientMoltenTrail.tick()
            // Periodically drop hollow state that is no longer current.
            if (client.field_1687 != null && client.field_1724 != null && client.field_1724!!.field_6012 % HOLLOW_SWEEP_INTERVAL == 0) {
                ClientHollowState.sweepStale()
            }
        })

        // Leaving a world stops the heartbeat and clears all retained client and spell state.
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register(ClientPlayerEvent.ClientPlayerQuit {
            // Every retained client and spell store is emptied here, so nothing from the old world
            // is shown after joining another.
            LoveHeartbeat.stop()
            ClientBondState.reset()
            ClientHollowState.clearAll()
            ClientSpellMarks.clearAll()
            ClientMoltenTrail.clear()
            ClientMerchantDiscount.clear()
        })
    }

    @JvmStatic
    fun render(graphics: class_332) {
        val mc = class_310.method_1551()
        mc.field_1724 ?: return
        if (mc.field_1690.field_1842) return
        val cfg = HexloveClientConfig.getConfig()

        // Brief reputation flash — fades out as it nears its end.
        if (ClientBondState.pheromonePulseTicks > 0) {
            // t falls from 1 to 0 as the pulse counts down, and squaring it speeds the fade: with
            // 20 ticks left, t = 0.5 and alpha = 0.22 * 0.25 = 0.055.
            val t = ClientBondState.pheromonePulseTicks.toFloat() / PHEROMONE_PULSE_TICKS
            vignette(graphics, PHEROMONE_RGB, 0.22f * t * t)
        }

        // Heartbreak replaces the love and jealousy overlays with a dim vignette.
        if (ClientBondState.heartbroken) {
            if (cfg.loveOverlay) vignette(graphics, HEARTBREAK_RGB, 0.12f)
        } else {
            if (cfg.jealousyOverlay && ClientBondState.hasJealousy) {
                val radius = HexloveServerConfig.config.jealousy.guardRadius
                vignette(graphics, JEALOUSY_RGB, OverlayMath.jealousyOverlayAlpha(ClientBondState.jealousyDistance, radius))
            }
            if (cfg.loveOverlay && ClientBondState.hasLove) {
                val pull = HexloveServerConfig.config.love.pullDistance
                // dist is null when there is no target position, and loveOverlayAlpha receives
                // that null as is.
                val dist = ClientBondState.targetPosition?.method_1022(mc.field_1724!!.method_19538())
                vignette(graphics, LOVE_RGB, OverlayMath.loveOverlayAlpha(dist, pull))
            }
        }
        // Chimera transformations
        if (ChimeraNatures.isSerene(mc.field_1724!!)) {
            softWash(graphics, SERENE_RGB, 0.06f)
            vignette(graphics, SERENE_RGB, 0.32f)
        } else if (ChimeraNatures.isFerocious(mc.field_1724!!)) {
            softWash(graphics, FEROCIOUS_RGB, 0.06f)
            vignette(graphics, FEROCIOUS_RGB, 0.32f)
        }
        // Merchant discount — a whole-screen wash.
        val waxAlpha = MerchantDiscountHud.screenTintAlpha()
        if (waxAlpha > 0f) softWash(graphics, 0x2AE080, waxAlpha)

        // Humiliation - cataract effect
        if (mc.field_1724!!.method_6059(HexloveEffects.HUMILIATION.value)) {
            drawFullScreen(graphics, CATARACT_TEXTURE)
        }

        SpellCrosshair.tryRender(mc, graphics)
        SpellChargeBar.tryRender(mc, graphics)
        ClientHarpoonHud.tryRender(mc, graphics)
        MerchantDiscountHud.tryRender(mc, graphics)
        InfuserHud.tryRender(mc, graphics)
        CamelHumpBar.tryRender(mc, graphics)
        SpellStasisHud.tryRender(mc, graphics)
        SpellSpiderAnchorHud.tryRender(mc, graphics)

        // Snotted - green snot dripping from ceiling
        if (mc.field_1724!!.method_6059(HexloveEffects.SNOTTED.value)) {
            softWash(graphics, SNOT_RGB, 0.13f)
            vignette(graphics, SNOT_RGB, 0.30f)
            drawFullScreen(graphics, SNOT_TEXTURE)
        }
    }

    private val CATARACT_TEXTURE = class_2960(
        "hexlove", "textures/gui/humiliation_cataract.png"
    )
    private val SNOT_TEXTURE = class_2960(
        "hexlove", "textures/gui/snot_overlay.png"
    )
    private const val SNOT_RGB = 0x6FB53E

    private fun drawFullScreen(graphics: class_332, texture: class_2960) {
        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // Blending must be on for the texture's alpha to show. The shader colour is reset to white
        // so an earlier tint does not colour the texture.
        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        RenderSystem.setShader { class_757.method_34542() }
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        // The texture size is given as the screen size, so one full copy is stretched over the
        // whole screen.
        graphics.method_25290(texture, 0, 0, 0f, 0f, w, h, w, h)
        RenderSystem.disableBlend()
    }

    private const val STEPS = 20
    private const val HOLLOW_SWEEP_INTERVAL = 200

    /** A flat wash across the whole screen — for debuffs, chimera forms, and the merchant tint. */
    private fun softWash(graphics: class_332, rgb: Int, alpha: Float) {
        // Alpha is scaled to 0..255, so 0.13 becomes 33. A result of 0 skips the draw entirely.
        val a = (alpha * 255).roundToInt().coerceIn(0, 255)
        if (a == 0) return
        graphics.method_25294(0, 0, graphics.method_51421(), graphics.method_51443(), (a shl 24) or rgb)
    }

    /**
     * A soft vignette: concentric rings from the screen edge inward, alpha fading
     * quadratically toward the center so the center stays free of obstruction.
     */
    private fun vignette(graphics: class_332, rgb: Int, alpha: Float) {
        if (alpha <= 0f) return
        val w = graphics.method_51421()
        val h = graphics.method_51443()
        // The band is 40% of the shorter side, at least 20 px. At 1920x1080 that is 432, so step =
        // 21, and 20 rings cover 420 px.
        val maxThickness = (min(w, h) * 0.4).roundToInt().coerceAtLeast(20)
        val step = (maxThickness / STEPS).coerceAtLeast(1)
        graphics.method_51741 {
            for (i in 0 until STEPS) {
                val t = 1f - i.toFloat() / STEPS // 1.0 at the edge, fading toward the center
                // Ring alpha drops with the square of t. At alpha 0.32 the edge ring gets 82, and
                // ring 10 (t = 0.5) gets 20.
                val a = (alpha * t * t * 255).roundToInt().coerceIn(0, 255)
                if (a == 0) continue
                val color = (a shl 24) or rgb
                val inner = i * step
                val outer = inner + step
                graphics.method_25294(0, inner, w, outer, color) // top
                graphics.method_25294(0, h - outer, w, h - inner, color) // bottom
                // Side bands start below and end above this ring's own top and bottom bands, so
                // its corners are not painted twice.
                graphics.method_25294(inner, outer, outer, h - outer, color) // left
                graphics.method_25294(w - outer, outer, w - inner, h - outer, color) // right
            }
        }
    }

    /**
     * Head turn, run each client tick. With a Siren attached and view locking on, the view
     * is pulled halfway toward the Siren; otherwise (and only when the smooth-nudge option
     * is on and the player is beyond the pull distance) a small yaw nudge toward the beloved.
     */
    private fun turnHead(client: class_310) {
        val player = client.field_1724 ?: return
        if (ClientBondState.heartbroken) return
        val siren = HexloveServerConfig.config.siren
        val attached = ClientBondState.sirenPosition
        if (ClientBondState.hasSiren && attached != null && siren.lockPlayerView) {
            val from = player.method_33571()
            // At 0.5 the remaining pitch gap halves each tick: 40, then 20, then 10 degrees.
            val smooth = 0.5f // half the remaining turn per tick
            player.method_36456(player.method_36454() + OverlayMath.cameraNudge(player.method_36454(), OverlayMath.yawTowards(from, attached), smooth))
            player.method_36457(player.method_36455() + (OverlayMath.pitchTowards(from, attached) - player.method_36455()) * smooth)
            // This value is copied from the new yaw so it matches the turned view.
            player.field_6241 = player.method_36454()
            return
        }
        if (!HexloveClientConfig.getConfig().smoothCameraNudge) return
        val target = ClientBondState.targetPosition ?: return
        if (!ClientBondState.hasLove) return
        val pull = HexloveServerConfig.config.love.pullDistance
        if (player.method_19538().method_1022(target) <= pull) return

        // A nudge of 3% of the yaw gap per tick, applied only beyond the pull distance.
        val strength = 0.03f
        player.method_36456(player.method_36454() + OverlayMath.cameraNudge(player.method_36454(), OverlayMath.yawTowards(player.method_33571(), target), strength))
    }
}
