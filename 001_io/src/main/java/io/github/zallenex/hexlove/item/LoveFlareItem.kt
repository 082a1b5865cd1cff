/*
 * Turns a held love flare into a timed ritual. Using it starts a hold of RITUAL_TICKS ticks, and
 * on the server each tick draws the rite and plays a charge note; depending on the flare it also
 * floats a heart display or lifts the player. Finishing the hold launches the flare show, grants
 * advancements and takes one flare. Letting go early only clears the heart display. The display is
 * created by ensureFor during ticks, so both the release path and the finish path call removeFor.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.OpeningHeartDisplay
import io.github.zallenex.hexlove.fx.LoveFlareRites
import io.github.zallenex.hexlove.fx.LoveFlareShows
import io.github.zallenex.hexlove.registry.HexloveSounds

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1839
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_3222
import net.minecraft.class_3419

class LoveFlareItem(val flare: LoveFlare, properties: class_1792.class_1793) : class_1792(properties), RitualDisplayItem {
    override fun method_7881(stack: class_1799): Int = RITUAL_TICKS

    override fun method_7853(stack: class_1799) = class_1839.field_8952

    override fun method_7836(level: class_1937, player: class_1657, hand: class_1268): class_1271<class_1799> {
        val stack = player.method_5998(hand)
        // When the server config turns love flares off, the use fails and no hold starts, so none
        // of the tick or finish code runs.
        if (!HexloveServerConfig.config.toggles.allowLoveFlares) {
            return class_1271.method_22431(stack)
        }
        player.method_6019(hand)
        return class_1271.method_22428(stack)
    }

    override fun method_7852(level: class_1937, entity: class_1309, stack: class_1799, remainingUseDuration: Int) {
        // Only server players are handled, so on the client or for any other entity the tick does
        // nothing.
        val player = entity as? class_3222 ?: return

        if (flare.levitates) {
            OpeningHeartDisplay.ensureFor(player, stack).moveFor(player, remainingUseDuration)
        }

        // remainingUseDuration counts down from RITUAL_TICKS, so elapsed counts up: 35 remaining
        // gives 5 elapsed.
        val elapsed = RITUAL_TICKS - remainingUseDuration
        LoveFlareRites.draw(player, flare, elapsed)

        if (flare.lifts) {
            lift(player, elapsed)
        }

        // A charge note every 8 ticks, rising in pitch as the ritual goes on.
        if (elapsed > 0 && elapsed % 8 == 0) {
            // Pitch grows by elapsed/55, so the note at elapsed 16 plays at about 0.9 + 0.29 =
            // 1.19.
            player.method_51469().method_8396(
                null,
                player.method_24515(),
                HexloveSounds.LOVE_FLARE_CHARGE.value,
                class_3419.field_15248,
                0.45f,
                0.9f + elapsed / 55f,
            )
        }
    }

    override fun method_7840(stack: class_1799, level: class_1937, entity: class_1309, timeCharged: Int) {
        if (entity is class_3222) {
            OpeningHeartDisplay.removeFor(entity)
        }
    }

    override fun method_7861(stack: class_1799, level: class_1937, entity: class_1309): class_1799 {
        val player = entity as? class_3222 ?: return stack
        val server = player.method_51469()

        LoveFlareShows.start(server, flare, player.method_19538(), facingPlane(player))
        OpeningHeartDisplay.removeFor(player)
        HexloveAdvancements.grant(player, "first_flare")
        HexloveAdvancements.grantCriterion(player, "all_flares", "set_off_${flare.id}")

        // Players with the creative instant-build ability keep the flare; everyone else loses one
        // from the stack.
        if (!player.method_31549().field_7477) {
            stack.method_7934(1)
        }
        return stack
    }

    /** A horizontal axis at right angles to the way the player is facing. */
    private fun facingPlane(player: class_3222): class_243 {
        // Yaw is converted from degrees to radians. Yaw 0 gives (1, 0, 0) and yaw 90 gives roughly
        // (0, 0, 1).
        val yaw = player.method_36454().toDouble() * Math.PI / 180.0
        return class_243(cos(yaw), 0.0, sin(yaw))
    }

    /**
     * A gentle rise that peaks mid-charge and settles before release. Fall distance is
     * reset each tick so the lift never causes fall damage.
     */
    private fun lift(player: class_3222, elapsed: Int) {
        // At elapsed 20 the progress is 0.5, so rise is sin(π/2) × 0.03 = 0.03, the peak; elapsed
        // 10 adds about 0.021. The rise is added to the current vertical motion each tick, not set
        // in its place.
        val progress = (elapsed.toDouble() / RITUAL_TICKS).coerceIn(0.0, 1.0)
        val rise = sin(progress * Math.PI) * 0.03
        val motion = player.method_18798()
        player.method_18799(class_243(motion.field_1352, motion.field_1351 + rise, motion.field_1350))
        // Marks the motion as changed so the new velocity is sent to the client.
        player.field_6007 = true
        player.method_38785()
    }

    companion object {
        const val RITUAL_TICKS = 40
    }
}
