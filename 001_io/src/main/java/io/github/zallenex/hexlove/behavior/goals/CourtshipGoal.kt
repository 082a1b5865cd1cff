package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.config.HexloveServerConfig

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

/**
 * Courtship: while a mate is supplied and alive, the mob looks at it and walks toward it at the courtship speed,
 * standing still once close.
 */
class CourtshipGoal(
    private val mob: class_1308,
    private val mateSupplier: () -> class_1309?,
    private val config: () -> HexloveServerConfig.Breeding,
) : class_1352(), HexloveGoal {
    private var mate: class_1309? = null

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406))
    }

    override fun method_6264(): Boolean {
        // A null mate returns before the assignment; method_6270 has already cleared mate.
        mate = mateSupplier() ?: return false
        return true
    }

    /**
     * The supplier is not asked again, so the same mate is kept while it lives.
     */
    override fun method_6266(): Boolean = mate?.method_5805() ?: false

    override fun method_6270() {
        mate = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val target = mate ?: return
        val cfg = config()
        mob.method_5988().method_6226(target, 30.0f, 30.0f)

        // Close in at the courtship speed, holding at 60% of the contact distance (at least 0.8 blocks).
        val hold = (cfg.courtshipContactDistance * 0.6).coerceAtLeast(0.8)
        // Contact 2.0 gives a hold of 1.2 blocks; contact 1.0 gives 0.6, raised to 0.8. Config is
        // read every tick, so changes apply at once.
        if (mob.method_5858(target) > hold * hold) {
            mob.pursue(target, cfg.courtshipSpeed)
        } else {
            mob.method_5942().method_6340()
        }
    }
}
