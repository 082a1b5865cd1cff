/*
 * Defines the world soul altar, a directional entity block with an ACTIVE flag. Its entity opens a
 * menu on use, ticks on the server through WorldSoulAltarTicker, and spills its contents when
 * replaced by another block. While ACTIVE is true, the random display tick emits coloured conjure
 * particles that drift outward and upward from the top face. Rotation and mirroring both end up
 * transforming FACING, so the stored direction stays consistent under structure transforms.
 */
package io.github.zallenex.hexlove.block

import at.petrak.hexcasting.common.particles.ConjureParticleOptions

import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.block.entity.WorldSoulAltarBlockEntity
import io.github.zallenex.hexlove.registry.HexloveBlockEntities

import kotlin.math.cos
import kotlin.math.sin

import net.minecraft.class_1264
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1750
import net.minecraft.class_1937
import net.minecraft.class_2237
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2383
import net.minecraft.class_2415
import net.minecraft.class_2464
import net.minecraft.class_2470
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2746
import net.minecraft.class_3222
import net.minecraft.class_3965
import net.minecraft.class_4970
import net.minecraft.class_5558
import net.minecraft.class_5819

class WorldSoulAltarBlock(properties: class_4970.class_2251) : class_2237(properties) {
    init {
        // Altars start inactive and facing north until placement or the entity changes the state.
        method_9590(field_10647.method_11664().method_11657(ACTIVE, false).method_11657(FACING, class_2350.field_11043))
    }

    override fun method_10123(pos: class_2338, state: class_2680): class_2586 = WorldSoulAltarBlockEntity(pos, state)
    override fun method_9604(state: class_2680): class_2464 = class_2464.field_11458
    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(ACTIVE, FACING)
    }

    override fun method_9605(context: class_1750): class_2680 =
        method_9564().method_11657(FACING, context.method_8042().method_10153())

    override fun method_9598(state: class_2680, rotation: class_2470): class_2680 =
        state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)))

    /**
     * Mirroring is turned into an equivalent rotation and applied through method_26186, which
     * reaches method_9598 above.
     */
    override fun method_9569(state: class_2680, mirror: class_2415): class_2680 =
        state.method_26186(mirror.method_10345(state.method_11654(FACING)))

    override fun method_9534(
        state: class_2680, level: class_1937, pos: class_2338, player: class_1657, hand: class_1268, hit: class_3965
    ): class_1269 {
        if (!level.field_9236) {
            val altar = level.method_8321(pos) as? WorldSoulAltarBlockEntity
            (player as? class_3222)?.let { if (altar != null) MenuRegistry.openMenu(it, altar) }
        }
        return class_1269.method_29236(level.field_9236)
    }

    override fun <T : class_2586?> method_31645(
        level: class_1937, state: class_2680, type: class_2591<T>
    ): class_5558<T>? {
        if (level.field_9236) return null
        return method_31618(type, HexloveBlockEntities.WORLD_SOUL_ALTAR.value, WorldSoulAltarTicker)
    }

    @Suppress("DEPRECATION")
    override fun method_9496(state: class_2680, level: class_1937, pos: class_2338, random: class_5819) {
        // The method returns early unless ACTIVE is set, and then continues on only one in four
        // calls, since method_43048(4) must be 0.
        if (!state.method_11654(ACTIVE) || random.method_43048(4) != 0) return
        val direction = random.method_43048(4)
        // One of four quarter-turn directions is chosen and jittered by up to ±0.17 rad; for
        // example, direction 2 with a random value of 0.75 gives π + 0.085.
        val angle = direction * Math.PI * 0.5 + (random.method_43058() - 0.5) * 0.34
        // The radius ranges from 0.08 to 0.40 blocks from the centre.
        val radius = 0.08 + random.method_43058() * 0.32
        // The draw from ten gives white 10%, violet 30% and pink 60% of emitted particles.
        val color = when (random.method_43048(10)) {
            0 -> WHITE
            in 1..3 -> VIOLET
            else -> PINK
        }
        // The particle starts on the chosen ray, 1.01–1.17 above the block base. Its horizontal
        // speed of 0.006–0.014 follows the same angle, so it moves outward, and it rises at
        // 0.018–0.044.
        level.method_8406(
            color,
            pos.method_10263() + 0.5 + cos(angle) * radius,
            pos.method_10264() + 1.01 + random.method_43058() * 0.16,
            pos.method_10260() + 0.5 + sin(angle) * radius,
            cos(angle) * (0.006 + random.method_43058() * 0.008),
            0.018 + random.method_43058() * 0.026,
            sin(angle) * (0.006 + random.method_43058() * 0.008)
        )
        // One in twelve emitting ticks also adds a white particle within 0.03 of the centre,
        // rising faster at 0.045–0.063.
        if (random.method_43048(12) == 0) {
            level.method_8406(
                WHITE,
                pos.method_10263() + 0.47 + random.method_43058() * 0.06,
                pos.method_10264() + 1.08,
                pos.method_10260() + 0.47 + random.method_43058() * 0.06,
                (random.method_43058() - 0.5) * 0.008,
                0.045 + random.method_43058() * 0.018,
                (random.method_43058() - 0.5) * 0.008
            )
        }
    }

    override fun method_9536(
        state: class_2680, level: class_1937, pos: class_2338, newState: class_2680, moved: Boolean
    ) {
        // The entity's contents are scattered before super discards the entity; a state-only
        // change skips this.
        if (!state.method_27852(newState.method_26204())) {
            (level.method_8321(pos) as? WorldSoulAltarBlockEntity)?.let { class_1264.method_5451(level, pos, it) }
        }
        super.method_9536(state, level, pos, newState, moved)
    }

    companion object {
        val ACTIVE: class_2746 = class_2746.method_11825("active")
        val FACING = class_2383.field_11177
        private val PINK = ConjureParticleOptions(0xFF78C8)
        private val VIOLET = ConjureParticleOptions(0xC997FF)
        private val WHITE = ConjureParticleOptions(0xFFF0FA)
    }
}
