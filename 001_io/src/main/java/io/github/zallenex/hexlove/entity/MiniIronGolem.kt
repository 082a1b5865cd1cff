package io.github.zallenex.hexlove.entity

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import java.util.UUID
import net.minecraft.class_1282
import net.minecraft.class_1299
import net.minecraft.class_1439
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_2487
import net.minecraft.class_3218
import net.minecraft.class_5132
import net.minecraft.class_5134

/**
 * Small iron golem summoned by a player. Keeps the vanilla behaviour with
 * dialed-down attributes and an internal age so the shrink-out can play out
 * before the entity removes itself. While alive it follows the summoner's
 * current target.
 */
class MiniIronGolem(
    type: class_1299<out MiniIronGolem>,
    level: class_1937,
) : class_1439(type, level), SummonedByPlayer {

    override var summonerUuid: UUID? = null
        private set

    /** Internal age in ticks, counted on both client and server. */
    override var ageTicks: Int = 0
        private set

    init {
        method_6499(true)
    }

    fun rememberSummoner(uuid: UUID) {
        this.summonerUuid = uuid
    }

    /** Holds at BASE_SCALE until the fade-out window opens, then collapses with an eased curve. */
    fun currentScale(): Float {
        // Fade starts at age 394 (400 - 6). Scale is BASE_SCALE * t^5 with t = remaining /
        // FADE_TICKS: at 394 t = 1 so it stays 0.5, at 397 t = 0.5 gives 0.5 * 0.03125 ≈ 0.016,
        // and at 400 it reaches 0.
        return if (ageTicks < LIFE_TICKS - FADE_TICKS) {
            BASE_SCALE
        } else {
            val remaining = (LIFE_TICKS - ageTicks).coerceAtLeast(0).toFloat()
            val t = (remaining / FADE_TICKS).coerceIn(0f, 1f)
            val squared = t * t
            BASE_SCALE * squared * squared * t
        }
    }

    override fun method_5773() {
        super.method_5773()
        // The client stops here. It only advances its own age so currentScale() shrinks there too;
        // targeting, despawn and particles run on the server alone.
        if (this.method_37908().field_9236) {
            ageTicks++
            return
        }

        ageTicks++
        syncTargetToSummoner()

        // Despawn is checked before the spark step, so the final tick shows only the death puff.
        if (ageTicks >= LIFE_TICKS) {
            emitDeathPuff()
            method_31472()
            return
        }

        // With these constants sparks fire at ages 396 and 399, giving two bursts across the fade
        // window.
        if (ageTicks >= LIFE_TICKS - FADE_TICKS && ageTicks % 3 == 0) {
            emitFadeSpark()
        }
    }

    /**
     * Match targets to whatever the summoner is fighting. If the summoner has a last-hurt
     * target that's alive, make it ours; otherwise we drop ours once it is no longer alive.
     */
    private fun syncTargetToSummoner() {
        val id = summonerUuid ?: return
        // If the summoner isn't found in this level, the current target is left as it is.
        val summoner = method_37908().method_18470(id) ?: return
        val summonerTarget = summoner.method_6052()
        // Keeps the golem from targeting itself when the summoner's last hit was on this golem.
        if (summonerTarget != null && summonerTarget.method_5805() && summonerTarget !== this) {
            // Only reassign on change, so an unchanged target isn't set again every tick.
            if (method_5968() !== summonerTarget) {
                method_5980(summonerTarget)
            }
        } else if (method_5968() != null && method_5968()?.method_5805() != true) {
            method_5980(null)
        }
    }

    /**
     * Cancel any incoming damage that traces back to the summoner. We check the attacking
     * entity first and fall back to the direct source. Anything else goes through vanilla's
     * damage pipeline.
     */
    override fun method_5643(source: class_1282, amount: Float): Boolean {
        // The causing entity wins over the direct one, so a projectile the summoner fired still
        // traces back to them. With no summoner recorded, nothing is cancelled.
        val attacker = (source.method_5529()?.method_5667()) ?: source.method_5526()?.method_5667()
        if (attacker != null && attacker == summonerUuid) {
            return false
        }
        return super.method_5643(source, amount)
    }

    // no experience or item drops on death
    override fun method_6110(): Int = 0

    override fun method_6099(source: class_1282, looting: Int, recentlyHit: Boolean) {
    }

    override fun method_16078() {
    }

    override fun method_5974(distanceToClosestPlayer: Double): Boolean = true

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        // Age is saved so a reload continues the countdown instead of restarting it.
        tag.method_10569(AGE_TAG, ageTicks)
        summonerUuid?.let { uuid ->
            tag.method_25927(SUMMONER_TAG, uuid)
        }
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        // A missing tag reads as 0 and restarts the full lifetime. Out-of-range values are
        // clamped, and a saved age of LIFE_TICKS despawns on the next server tick.
        ageTicks = tag.method_10550(AGE_TAG).coerceIn(0, LIFE_TICKS)
        // The summoner is optional. Without it there is no target following and no damage
        // immunity.
        if (tag.method_25928(SUMMONER_TAG)) {
            summonerUuid = tag.method_25926(SUMMONER_TAG)
        }
    }

    private fun emitFadeSpark() {
        val serverLevel = this.method_37908() as? class_3218 ?: return
        serverLevel.method_14199(
            ConjureParticleOptions(0xC8CBD1),
            method_23317(),
            method_23318() + method_17682() * 0.6,
            method_23321(),
            3,
            method_17681() * 0.4,
            method_17682() * 0.35,
            method_17681() * 0.4,
            0.02,
        )
    }

    private fun emitDeathPuff() {
        val serverLevel = this.method_37908() as? class_3218 ?: return
        serverLevel.method_14199(
            class_2398.field_11203,
            method_23317(),
            method_23318() + method_17682() * 0.5,
            method_23321(),
            16,
            0.4,
            0.5,
            0.4,
            0.05,
        )
    }

    companion object {
        /** Total lifetime before the entity self-despawns. */
        const val LIFE_TICKS = 400

        /** Window at the end of [LIFE_TICKS] in which the shrink animation plays. */
        const val FADE_TICKS = 6

        /** Uniform scale the entity holds until the shrink animation starts. */
        const val BASE_SCALE = 0.5f

        /**
         * These keys live in saves; renaming them drops age and summoner from existing entities.
         */
        private const val AGE_TAG = "hexlove:mini_golem_age"
        private const val SUMMONER_TAG = "hexlove:mini_golem_summoner"

        fun createAttributes(): class_5132.class_5133 =
            class_1439.method_26828()
                .method_26868(class_5134.field_23716, 4.0)
                .method_26868(class_5134.field_23719, 0.28)
                .method_26868(class_5134.field_23718, 0.4)
                .method_26868(class_5134.field_23721, 2.0)
    }
}
