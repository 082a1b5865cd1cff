package io.github.zallenex.hexlove.item

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import io.github.zallenex.hexlove.block.entity.VivisectorBlockEntity
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.bond.TranceState
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.registry.HexloveTags
import io.github.zallenex.hexlove.soul.LaudanumBank

import java.util.UUID

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1297
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1838
import net.minecraft.class_1937
import net.minecraft.class_2338
import net.minecraft.class_2512
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3419

/**
 * Trocar — the cutting instrument. [Companion.pierce] puts a mob into a trance held by the piercer
 * and tethers the Trocar to it; sneak-using the Trocar on a Vivisector docks the nearest mob the
 * user holds in a trance there.
 */
public class TrocarItem(properties: class_1792.class_1793) : class_1792(properties) {

    /** Sneak-use on a Vivisector: dock the nearest mob held in the user's trance. */
    public override fun method_7884(context: class_1838): class_1269 {
        // Only the server side acts; on the client, or for a non-player user, the use passes
        // through untouched.
        val level = context.method_8045() as? class_3218 ?: return class_1269.field_5811
        val player = context.method_8036() as? class_3222 ?: return class_1269.field_5811
        if (!player.method_5715()) return class_1269.field_5811
        val pos = context.method_8037()
        val block = level.method_8321(pos) as? VivisectorBlockEntity ?: return class_1269.field_5811

        // dock the nearest mob YOU are linked to — the one in the trance whose holder is you.
        val holder = player.method_5667()
        // The search box is the player's box grown by 4 blocks on every side, not a sphere, so
        // corner mobs up to about 6.9 blocks away still qualify.
        val near = player.method_5829().method_1014(TETHER_HAND_OFF_RADIUS)
        val mob = level.method_8390(class_1308::class.java, near) {
            // This matches the holder UUID that pierce stores as the first field of TranceState,
            // so only mobs this player put in a trance are found.
            ThreadStore.trance(it)?.holder == holder
        }.minByOrNull { it.method_5858(player) }
            ?: return class_1269.field_5811   // no trance mob near — let it fall through, not cancel.

        // A refusal returns a different result from the no-mob case above, so the use is consumed
        // instead of passing on.
        if (!block.dock(mob)) return class_1269.field_5814   // the Vivisector refused the mob.
        // docking clears the burn and tethers the Trocar to the Vivisector.
        ThreadStore.retether(mob, null, pos, level.method_8510())
        setBurn(context.method_8041(), 0)
        // Storing pos as the anchor is what makes tetherAnchor return this Vivisector afterwards.
        setTether(context.method_8041(), mob.method_5667(), pos)
        // The 0.5 offsets centre the sound on the block rather than its corner.
        level.method_43128(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
            HexloveSounds.SOUL_THREAD_DOCK.value, class_3419.field_15245, 0.9f, 1.0f)
        return class_1269.field_21466
    }

    /** Using the Trocar directly on a mob does nothing. */
    public override fun method_7847(stack: class_1799, player: class_1657, target: class_1309, hand: class_1268): class_1269 =
        class_1269.field_5811

    companion object {
        /**
         * Burn is stored in permille, so 250 means a quarter burnt and 1000 fully burnt.
         */
        public const val BURN_SCALE: Int = 1000
        private const val BURN_TAG: String = "hexlove:burn"

        private const val RESERVOIR_COLOUR: Int = 0x8C2044
        private const val PIERCE_COLOUR: Int = 0xFF7BB0
        private const val PIERCE_COOLDOWN_TICKS: Int = 20
        /** radius around the player searched for a mob to dock. */
        private const val TETHER_HAND_OFF_RADIUS: Double = 4.0
        private const val TETHER_MOB_TAG: String = "hexlove:tether_mob"
        private const val TETHER_ANCHOR_TAG: String = "hexlove:tether_anchor"

        /** The mob this Trocar is currently wired to, if any. */
        public fun tetheredMob(stack: class_1799): UUID? {
            val tag = stack.method_7969() ?: return null
            // The presence check comes first so that a Trocar that was never tethered yields null.
            return if (tag.method_25928(TETHER_MOB_TAG)) tag.method_25926(TETHER_MOB_TAG) else null
        }

        /** The Vivisector the tethered mob is docked at, if it is docked at all. */
        public fun tetherAnchor(stack: class_1799): class_2338? {
            val tag = stack.method_7969() ?: return null
            if (!tag.method_10545(TETHER_ANCHOR_TAG)) return null
            return class_2512.method_10691(tag.method_10562(TETHER_ANCHOR_TAG))
        }

        /** Wire this Trocar to a mob (and the Vivisector it is docked at), or clear the wire. */
        public fun setTether(stack: class_1799, mob: UUID?, anchor: class_2338?) {
            if (mob == null) {
                val tag = stack.method_7969() ?: return   // already clear — nothing to do
                tag.method_10551(TETHER_MOB_TAG)
                tag.method_10551(TETHER_ANCHOR_TAG)
                // drop the tag entirely when nothing else lives in it.
                if (tag.method_33133()) stack.method_7980(null)
                return
            }
            val existing = stack.method_7969()
            // If the same mob and the same anchor, or the same absence of one, are already stored,
            // the tag is left as it is.
            if (existing != null && existing.method_25928(TETHER_MOB_TAG)
                && existing.method_25926(TETHER_MOB_TAG) == mob
                && existing.method_10545(TETHER_ANCHOR_TAG) == (anchor != null)
                && (anchor == null || tetherAnchor(stack) == anchor)
            ) return   // already wired
            // This creates the tag when the stack has none, so the first tether works on a fresh
            // Trocar.
            val tag = stack.method_7948()
            tag.method_25927(TETHER_MOB_TAG, mob)
            // Clearing the anchor drops any Vivisector left over from an earlier docking when the
            // Trocar is rewired without one.
            if (anchor == null) tag.method_10551(TETHER_ANCHOR_TAG)
            else tag.method_10566(TETHER_ANCHOR_TAG, class_2512.method_10692(anchor))
        }

        public fun pierce(trocar: class_1799, player: class_3222, target: class_1309, level: class_3218): Boolean {
            val mob = target as? class_1308 ?: return false
            if (mob.method_5864().method_20210(HexloveTags.THREAD_IMMUNE)) return false
            // a scarred mob must be hollowed before it can be pierced.
            if (ThreadStore.isScarred(mob) && ThreadStore.hollow(mob) == null) return false
            // All refusals happen before setTrance, so a failed pierce never touches the tether,
            // the cooldown or the swing.
            if (ThreadStore.trance(mob) != null) return false   // already in a trance
            // Laudanum is only checked here and nothing is taken from the bank.
            if (!hasAtLeastOneLaudanum(player)) return false

            val state = TranceState(player.method_5667(), null, level.method_8510())
            // setTrance may still refuse, and then the Trocar stays as it was.
            if (!ThreadStore.setTrance(mob, state)) return false
            // no anchor: the mob is not docked at a Vivisector.
            setTether(trocar, mob.method_5667(), null)
            level.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
                HexloveSounds.SOUL_THREAD_PRICK.value, class_3419.field_15254, 0.7f, 1.0f)
            level.method_14199(ConjureParticleOptions(PIERCE_COLOUR),
                mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.5, mob.method_23321(),
                10, 0.25, 0.25, 0.25, 0.06)
            level.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(),
                HexloveSounds.SOUL_THREAD_TRANCE.value, class_3419.field_15254, 0.55f, 1.0f)
            // 20 ticks is one second at the normal tick rate.
            player.method_7357().method_7906(HexloveItems.TROCAR.value, PIERCE_COOLDOWN_TICKS)
            // The held hand is chosen by identity with the main-hand stack; any other stack is
            // taken to be in the offhand.
            player.method_6104(if (player.method_6047() === trocar) class_1268.field_5808 else class_1268.field_5810)
            return true
        }

        private fun hasAtLeastOneLaudanum(player: class_3222): Boolean =
            LaudanumBank.hasAny(player)

        /** Burnt permille, 0..[BURN_SCALE]. */
        public fun burn(stack: class_1799): Int =
            (stack.method_7969()?.method_10550(BURN_TAG) ?: 0).coerceIn(0, BURN_SCALE)

        public fun setBurn(stack: class_1799, permille: Int) {
            // Out-of-range input is clamped, so 1200 stores 1000 and -5 stores nothing.
            val clamped = permille.coerceIn(0, BURN_SCALE)
            // a Trocar without burn carries no burn tag; an emptied tag is dropped entirely.
            if (clamped == 0) {
                stack.method_7969()?.method_10551(BURN_TAG)
                if (stack.method_7969()?.method_33133() == true) stack.method_7980(null)
            } else {
                stack.method_7948().method_10569(BURN_TAG, clamped)
            }
        }
    }

    /**
     * The bar appears only once some burn exists.
     */
    public override fun method_31567(stack: class_1799): Boolean =
        burn(stack) > 0

    /**
     * Bar width runs from 13 down to 0. For example, burn 500 gives 6.5, which rounds to 7, and
     * burn 1000 gives 0.
     */
    public override fun method_31569(stack: class_1799): Int =
        Math.round(13f - burn(stack) * 13f / BURN_SCALE)

    public override fun method_31571(stack: class_1799): Int =
        RESERVOIR_COLOUR

    /** Clears the tether once the tethered mob is gone or no longer in a trance. */
    public override fun method_7888(
        stack: class_1799,
        level: class_1937,
        holder: class_1297,
        slot: Int,
        isSelected: Boolean,
    ) {
        if (level.field_9236) return
        // Untethered stacks skip the entity lookup entirely.
        val id = tetheredMob(stack) ?: return
        val serverLevel = level as? class_3218 ?: return

        // resolve the mob by UUID each tick.
        val mob = serverLevel.method_14190(id) as? class_1308
        if (mob == null || ThreadStore.trance(mob) == null) {
            setTether(stack, null, null)
        }
    }
}
