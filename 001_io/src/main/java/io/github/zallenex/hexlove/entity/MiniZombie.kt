package io.github.zallenex.hexlove.entity

import at.petrak.hexcasting.common.particles.ConjureParticleOptions
import java.util.UUID
import net.minecraft.class_1266
import net.minecraft.class_1282
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1315
import net.minecraft.class_1642
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_2487
import net.minecraft.class_3218
import net.minecraft.class_3730
import net.minecraft.class_5132
import net.minecraft.class_5134
import net.minecraft.class_5425

/**
 * Small zombie summoned by a player for a few seconds. Uses stock zombie
 * behaviour, follows the summoner's current target and shrinks out before
 * removing itself.
 */
class MiniZombie(
    type: class_1299<out MiniZombie>,
    level: class_1937,
) : class_1642(type, level), SummonedByPlayer {

    override var summonerUuid: UUID? = null
        private set

    override var ageTicks: Int = 0
        private set

    init {
        method_7217(true)
    }

    override fun method_5943(
        level: class_5425,
        difficulty: class_1266,
        reason: class_3730,
        data: class_1315?,
        tag: class_2487?,
    ): class_1315? {
        // The parent's spawn setup is skipped entirely, and the flag from init is applied again so
        // spawning can't change it.
        method_7217(true)
        return data
    }

    fun rememberSummoner(uuid: UUID) {
        this.summonerUuid = uuid
    }

    /** Full size until the fade-out window opens, then collapses with an eased curve. */
    fun currentScale(): Float {
        // Fade starts at age 114 (120 - 6). Scale is t^5 with t = remaining / FADE_TICKS: at 114
        // it is 1, at 117 t = 0.5 gives 0.03125, and at 120 it reaches 0.
        return if (ageTicks < LIFE_TICKS - FADE_TICKS) {
            1f
        } else {
            val remaining = (LIFE_TICKS - ageTicks).coerceAtLeast(0).toFloat()
            val t = (remaining / FADE_TICKS).coerceIn(0f, 1f)
            val squared = t * t
            squared * squared * t
        }
    }

    override fun method_5773() {
        super.method_5773()
        // The client stops here. It only advances its own age so currentScale() shrinks there too;
        // targeting, despawn and particles are server-only.
        if (this.method_37908().field_9236) {
            ageTicks++
            return
        }

        ageTicks++
        syncTargetToSummoner()

        // Despawn comes before the spark step, so the last tick shows only the death puff.
        if (ageTicks >= LIFE_TICKS) {
            emitDeathPuff()
            method_31472()
            return
        }

        // With these constants sparks fire at ages 114 and 117.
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
        // If the summoner isn't in this level, the current target is kept.
        val summoner = method_37908().method_18470(id) ?: return
        val summonerTarget = summoner.method_6052()
        // Keeps the zombie from targeting itself when the summoner's last hit was on it.
        if (summonerTarget != null && summonerTarget.method_5805() && summonerTarget !== this) {
            if (method_5968() !== summonerTarget) {
                method_5980(summonerTarget)
            }
        } else if (method_5968() != null && method_5968()?.method_5805() != true) {
            method_5980(null)
        }
    }

    /** The stock zombie goals pick the nearest player, often the summoner, who is never taken as a target. */
    override fun method_5980(target: class_1309?) {
        super.method_5980(target?.takeUnless { it.method_5667() == summonerUuid })
    }

    /** See [MiniIronGolem.method_5643]; damage from the summoner is ignored. */
    override fun method_5643(source: class_1282, amount: Float): Boolean {
        // The causing entity is checked before the direct one, so the summoner's projectiles are
        // also ignored. With no summoner recorded, nothing is cancelled.
        val attacker = (source.method_5529()?.method_5667()) ?: source.method_5526()?.method_5667()
        if (attacker != null && attacker == summonerUuid) {
            return false
        }
        return super.method_5643(source, amount)
    }

    // no burning
    override fun method_7216(): Boolean = false

    override fun method_7211(): Boolean = false

    // no experience or item drops on death
    override fun method_6110(): Int = 0

    override fun method_6099(source: class_1282, looting: Int, recentlyHit: Boolean) {
    }

    override fun method_16078() {
    }

    override fun method_5974(distanceToClosestPlayer: Double): Boolean = true

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        tag.method_10569(AGE_TAG, ageTicks)
        summonerUuid?.let { uuid ->
            tag.method_25927(SUMMONER_TAG, uuid)
        }
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        // A missing tag reads as 0 and restarts the lifetime. Values are clamped, and a saved age
        // of LIFE_TICKS despawns on the next server tick.
        ageTicks = tag.method_10550(AGE_TAG).coerceIn(0, LIFE_TICKS)
        // Without a saved summoner, targeting and damage immunity stay off.
        if (tag.method_25928(SUMMONER_TAG)) {
            summonerUuid = tag.method_25926(SUMMONER_TAG)
        }
    }

    private fun emitFadeSpark() {
        val serverLevel = this.method_37908() as? class_3218 ?: return
        serverLevel.method_14199(
            ConjureParticleOptions(0x3A5A2C),
            method_23317(),
            method_23318() + method_17682() * 0.5,
            method_23321(),
            2,
            method_17681() * 0.3,
            method_17682() * 0.3,
            method_17681() * 0.3,
            0.02,
        )
    }

    private fun emitDeathPuff() {
        val serverLevel = this.method_37908() as? class_3218 ?: return
        serverLevel.method_14199(
            class_2398.field_11203,
            method_23317(),
            method_23318() + method_17682() * 0.4,
            method_23321(),
            10,
            0.3,
            0.4,
            0.3,
            0.03,
        )
    }

    companion object {
        /** Total lifetime before the entity self-despawns. */
        const val LIFE_TICKS = 120

        /** Window at the end of [LIFE_TICKS] in which the shrink animation plays. */
        const val FADE_TICKS = 6

        /**
         * These keys are stored in saves; renaming them loses age and summoner on reload.
         */
        private const val AGE_TAG = "hexlove:mini_zombie_age"
        private const val SUMMONER_TAG = "hexlove:mini_zombie_summoner"

        /**
         * Reinforcement chance is forced to 0 so hits on this zombie can't call in extra zombies.
         * Attributes not listed keep the parent's values.
         */
        fun createAttributes(): class_5132.class_5133 =
            class_1642.method_26828()
                .method_26868(class_5134.field_23716, 6.0)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23721, 3.0)
                .method_26868(class_5134.field_23718, 0.2)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23727, 0.0)
    }
}
