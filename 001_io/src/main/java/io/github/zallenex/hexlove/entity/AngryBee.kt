package io.github.zallenex.hexlove.entity

import java.util.UUID
import net.minecraft.class_1282
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_2398
import net.minecraft.class_2487
import net.minecraft.class_3218
import net.minecraft.class_4466
import net.minecraft.class_5132
import net.minecraft.class_5134

/**
 * A summoned bee angered at its summoner's target. Its summoner can't hurt it,
 * it drops nothing, and it disappears at the end of a fixed lifetime or shortly
 * after it has stung, shrinking over its last ticks.
 */
class AngryBee(type: class_1299<out AngryBee>, level: class_1937) : class_4466(type, level), SummonedByPlayer {

    private var summonerId: UUID? = null
    private var localAge = 0

    override val summonerUuid: UUID? get() = summonerId

    override val ageTicks: Int get() = localAge

    fun rememberSummoner(uuid: UUID) {
        summonerId = uuid
    }

    /** Scale over the fade window — full size until fading begins, then shrinks to
     *  nothing. */
    fun currentScale(): Float {
        // With LIFE_TICKS 200 and FADE_TICKS 12, shrinking starts at age 188. At age 194,
        // remaining is 6 and t is 0.5, so the scale is 0.55 × 0.125 ≈ 0.069.
        if (localAge < LIFE_TICKS - FADE_TICKS) return BASE_SCALE
        val remaining = (LIFE_TICKS - localAge).coerceAtLeast(0).toFloat()
        val t = (remaining / FADE_TICKS).coerceIn(0f, 1f)
        return BASE_SCALE * t * t * t
    }

    override fun method_5773() {
        super.method_5773()
        // Both branches advance the age, so ageTicks and currentScale follow the same count on
        // either side. Only the other branch expires the bee.
        if (method_37908().field_9236) {
            localAge++
            return
        }
        // The age is counted before the checks, so the bee is removed on the tick it reaches 200.
        // Sparks fall on ages 189, 192, 195 and 198.
        localAge++
        // Expire at the end of its life, or once it has stung and is past its first 30 ticks.
        if (localAge < LIFE_TICKS && (!method_21785() || localAge <= 30)) {
            // Fade-out: sparks over its last moments.
            if (localAge >= LIFE_TICKS - FADE_TICKS && localAge % 3 == 0) emitFadeSpark()
            return
        }
        emitDeathPuff()
        method_31472()
    }

    private fun emitFadeSpark() {
        val lvl = method_37908() as? class_3218 ?: return
        lvl.method_14199(
            class_2398.field_17741,
            method_23317(), method_23318() + method_17682() * 0.6, method_23321(),
            2, method_17681() * 0.3, method_17682() * 0.3, method_17681() * 0.3, 0.02,
        )
    }

    private fun emitDeathPuff() {
        val lvl = method_37908() as? class_3218 ?: return
        lvl.method_14199(
            class_2398.field_11203,
            method_23317(), method_23318() + method_17682() * 0.5, method_23321(),
            8, 0.3, 0.3, 0.3, 0.02,
        )
    }

    /** Its own summoner can't damage it. */
    override fun method_5643(source: class_1282, amount: Float): Boolean {
        // The attacker is taken from method_5529 first, then method_5526. Until a summoner is
        // remembered, no attacker matches and nothing is blocked.
        val attacker = source.`method_5529`()?.`method_5667`() ?: source.`method_5526`()?.`method_5667`()
        if (attacker != null && attacker == summonerId) return false
        return super.method_5643(source, amount)
    }

    /** No experience for killing it. */
    override fun method_6110(): Int = 0

    // Drops nothing when it dies.
    override fun method_6099(source: class_1282, looting: Int, recentlyHit: Boolean) {}

    override fun method_16078() {}

    override fun method_5974(distanceToClosestPlayer: Double): Boolean = true

    companion object {
        /** Full-size scale before the fade begins. */
        const val BASE_SCALE = 0.55f
        /** Total lifetime in ticks. */
        const val LIFE_TICKS = 200
        /**
         * The fade covers the last 12 of the 200 ticks, from age 188 on.
         */
        const val FADE_TICKS = 12
        private const val AGE_TAG = "hexlove:angry_bee_age"
        private const val SUMMONER_TAG = "hexlove:angry_bee_summoner"

        fun angerAt(bee: AngryBee, victim: class_1309, summoner: UUID) {
            bee.rememberSummoner(summoner)
            bee.method_5980(victim)
            bee.method_29513(victim.method_5667())
            // The same 200-tick figure that drives expiry is passed here.
            bee.method_29514(LIFE_TICKS)
        }

        fun createAttributes(): class_5132.class_5133 = class_4466.method_26828()
            .method_26868(class_5134.field_23716, 4.0)
            .method_26868(class_5134.field_23719, 0.35)
            .method_26868(class_5134.field_23720, 0.35)
            .method_26868(class_5134.field_23721, 2.0)
            .method_26868(class_5134.field_23717, 32.0)
    }

    override fun method_5652(tag: class_2487) {
        super.method_5652(tag)
        tag.method_10569(AGE_TAG, localAge)
        // The summoner is written only when known. A bee loaded without one keeps null and blocks
        // no attacker.
        summonerId?.let { tag.method_25927(SUMMONER_TAG, it) }
    }

    override fun method_5749(tag: class_2487) {
        super.method_5749(tag)
        // Saved ages are clamped to 0..200. A saved 200 makes the bee expire on its next tick.
        localAge = tag.method_10550(AGE_TAG).coerceIn(0, LIFE_TICKS)
        if (tag.method_25928(SUMMONER_TAG)) summonerId = tag.method_25926(SUMMONER_TAG)
    }
}
