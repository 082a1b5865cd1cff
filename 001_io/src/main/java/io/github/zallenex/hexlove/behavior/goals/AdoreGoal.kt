package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352
import net.minecraft.class_2398
import net.minecraft.class_3218

/**
 * Seeks out the nearest company within [RADIUS], walks up to its [beloved] and, while near, gives off hearts at a
 * steady pace. It lets go once the beloved no longer counts as company.
 */
class AdoreGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var beloved: class_1309? = null
    /** Ticks since the goal started; paces the hearts. */
    private var ticks = 0

    /**
     * Hopping mobs claim only one control flag here, while walking mobs claim both.
     */
    init {
        method_6265(
            if (mob.hopsInsteadOfWalking()) EnumSet.of(class_1352.class_4134.field_18406)
            else EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406)
        )
    }

    override fun method_6264(): Boolean {
        beloved = mob.nearestCompany(16.0)
        return beloved != null
    }

    override fun method_6266(): Boolean {
        // Without a beloved the goal stops at once; isCompany then decides how long it lasts.
        val love = beloved ?: return false
        return isCompany(mob, love)
    }

    override fun method_6270() {
        beloved = null
        // Resetting the counter means the first burst of a new run comes a full HEART_INTERVAL
        // after it starts.
        ticks = 0
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val love = beloved ?: return
        mob.method_5988().method_6226(love, 30.0f, 30.0f)
        // This compares against CLOSE squared (2.4 × 2.4 = 5.76), so CLOSE is measured in blocks.
        if (mob.method_5858(love) > CLOSE * CLOSE) mob.pursue(love, SPEED) else mob.method_5942().method_6340()

        // With an interval of 18, hearts come on ticks 18, 36 and so on, and only on server-side
        // levels.
        ticks++
        if (ticks % HEART_INTERVAL != 0) return // pace the hearts
        (mob.method_37908() as? class_3218)?.method_14199(
            class_2398.field_11201, mob.method_23317(), mob.method_23318() + mob.method_17682() + 0.2,
            mob.method_23321(), 2, 0.25, 0.1, 0.25, 0.0,
        )
    }

    private companion object {
        /** how far it looks for company */
        const val RADIUS = 16.0

        /** how near it walks to its company before just standing by */
        const val CLOSE = 2.4

        const val SPEED = 1.0

        /** ticks between bursts of hearts */
        const val HEART_INTERVAL = 18
    }
}
