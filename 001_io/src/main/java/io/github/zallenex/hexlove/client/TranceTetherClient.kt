package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.item.TrocarItem
import io.github.zallenex.hexlove.networking.msg.MsgTranceTetherS2C
import io.github.zallenex.hexlove.registry.HexloveItems
import java.util.UUID
import kotlin.jvm.JvmStatic
import net.minecraft.class_1308
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_638

/**
 * Client-side resolver for trance-tether cables.
 *
 * Links arrive from the server as [MsgTranceTetherS2C] and expire on their own
 * after 40 ticks unless refreshed, so a cable disappears if the stream dies rather
 * than dangling at stale coordinates. Holders missing from the level resolve to a
 * null target; their cable simply isn't drawn.
 */
object TranceTetherClient {

    /**
     * The server must resend within this window. A link accepted at tick 1000 is still used at
     * tick 1040 and dropped after it.
     */
    private const val LINK_TTL_TICKS = 40L

    private data class Link(val entityId: Int, val anchor: class_2338?, val expiresAt: Long)
    private data class Derived(val holderId: Int, val anchor: class_2338?)

    private val links = HashMap<Int, Link>()
    /** Cables re-derived from held Trocars, keyed by tethered mob UUID. */
    private val derived = HashMap<UUID, Derived>()
    /**
     * The sentinel never equals a real game time, so the next refreshDerived after clear always
     * rebuilds.
     */
    private var derivedTick: Long = Long.MIN_VALUE
    private var cachedLevel: class_638? = null

    private var firstAcceptLogged = false

    fun accept(message: MsgTranceTetherS2C) {
        // Packets that arrive with no client level are dropped, not queued.
        val level = currentLevel() ?: return
        if (!firstAcceptLogged) {
            firstAcceptLogged = true
            Hexlove.LOGGER.info("TranceTetherClient: first trance-tether packet received (mob={}, target={}, anchor={})",
                    message.mobId, message.targetEntityId, message.anchor)
        }
        // A negative target with no anchor is a removal, not a link to store.
        if (message.targetEntityId < 0 && message.anchor == null) {
            links.remove(message.mobId)
        } else {
            links[message.mobId] = Link(
                message.targetEntityId, message.anchor,
                level.method_8510() + LINK_TTL_TICKS
            )
        }
    }

    /** True if any live cable is worth drawing this frame — cheap early-out for the world-render hook. */
    @JvmStatic
    fun hasAnyCable(): Boolean {
        val level = currentLevel() ?: return false
        if (links.isNotEmpty()) return true
        refreshDerived(level)
        return derived.isNotEmpty()
    }

    /**
     * World-space endpoint for a mob's cable, or null if it has none or its target
     * has gone away. Falls back to deriving the cable straight from held Trocars
     * when no live server link exists.
     */
    @JvmStatic
    fun targetFor(mob: class_1308, partialTick: Float): class_243? {
        val level = currentLevel() ?: return null
        links[mob.method_5628()]?.let { link ->
            if (level.method_8510() <= link.expiresAt) {
                return resolve(level, link.entityId, link.anchor, partialTick)
            }
            links.remove(mob.method_5628())
        }
        refreshDerived(level)
        val d = derived[mob.method_5667()] ?: return null
        return resolve(level, d.holderId, d.anchor, partialTick)
    }

    /** Called on level change so stale ids aren't left behind. */
    fun clear() {
        links.clear()
        derived.clear()
        derivedTick = Long.MIN_VALUE
    }

    private fun resolve(level: class_638, holderId: Int, anchor: class_2338?, partialTick: Float): class_243? {
        if (anchor != null) {
            // An anchor always wins over the holder: the cable ends at the block's horizontal
            // centre, 0.92 above its base.
            return class_243(anchor.method_10263() + 0.5, anchor.method_10264() + 0.92, anchor.method_10260() + 0.5)
        }
        val holder = level.method_8469(holderId) ?: return null
        // Hand-end of the cable: interpolated position, pushed forward along the look vector.
        val pos = holder.method_30950(partialTick)
        val look = holder.method_5828(partialTick)
        // Only the horizontal look components are used. With look (1,0,0) and height 1.8 the
        // offset is (0.38, 1.066, 0).
        return pos.method_1031(look.field_1352 * 0.38, holder.method_17682() * 0.62 - 0.05, look.field_1350 * 0.38)
    }

    private fun refreshDerived(level: class_638) {
        // Derived cables are rebuilt at most once per game tick, however many mobs query them in a
        // frame.
        if (level.method_8510() == derivedTick) return
        derivedTick = level.method_8510()
        derived.clear()
        for (player in level.method_18456()) {
            val stack = trocarOf(player) ?: continue
            val mob = TrocarItem.tetheredMob(stack) ?: continue
            // If two players tether the same mob, the later player in the list overwrites the
            // earlier one.
            derived[mob] = Derived(player.method_5628(), TrocarItem.tetherAnchor(stack))
        }
    }

    private fun trocarOf(player: class_1657): class_1799? {
        val trocar = HexloveItems.TROCAR.value
        val main = player.method_6047()
        // The main hand is checked before the offhand.
        if (main.method_31574(trocar)) return main
        val off = player.method_6079()
        if (off.method_31574(trocar)) return off
        return null
    }

    private fun currentLevel(): class_638? {
        val level = class_310.method_1551().field_1687 ?: return null
        // Identity comparison: any new level object wipes links and derived cables keyed by the
        // old level's ids.
        if (cachedLevel !== level) {
            clear()
            cachedLevel = level
        }
        return level
    }
}
