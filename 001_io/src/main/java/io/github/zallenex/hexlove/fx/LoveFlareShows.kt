/*
 * Plays timed love-flare shows on the server, kept in one list per dimension with the oldest show
 * first. start appends a show after trimming the list to the configured cap. tick must run once
 * per server tick for each level: it renders each show at its current age, fires the climax when
 * that age is reached, advances the age, and removes shows that finish or throw. clear empties
 * every dimension's list at once.
 */
package io.github.zallenex.hexlove.fx

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.item.LoveFlare
import net.minecraft.class_1291
import net.minecraft.class_1293
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5321

/**
 * Server-side runtime that plays love-flare shows. The number of concurrent shows per dimension
 * is capped by the server config; the oldest show is dropped when the cap is reached.
 */
object LoveFlareShows {
    val WORLD_RIGHT = class_243(1.0, 0.0, 0.0)

    /**
     * New shows are appended and the oldest are removed from index 0, so each list stays ordered
     * from oldest to newest.
     */
    private val active = mutableMapOf<class_5321<class_1937>, MutableList<LoveFlareShow>>()

    fun start(level: class_3218, flare: LoveFlare, origin: class_243, right: class_243 = WORLD_RIGHT) {
        val cfg = HexloveServerConfig.config
        if (!cfg.toggles.allowLoveFlares) return
        val list = active.getOrPut(level.method_27983()) { mutableListOf() }
        // The floor of 1 keeps the loop below from calling removeAt(0) on an empty list when the
        // config holds 0 or a negative value. Example: with a cap of 3 and 3 shows running, one is
        // dropped, leaving 3 after the add.
        val cap = cfg.loveFlares.maxConcurrentShows.coerceAtLeast(1)
        while (list.size >= cap) list.removeAt(0) // drop the oldest to stay within the cap
        list += LoveFlareShow(flare, origin, right)
    }

    fun tick(level: class_3218) {
        val shows = active[level.method_27983()] ?: return
        val it = shows.iterator()
        while (it.hasNext()) {
            val show = it.next()
            try {
                LoveFlareScenes.render(level, show.flare, show.origin, show.age, show.right)
                if (show.age == show.flare.climaxTick) climax(level, show)
            } catch (t: Throwable) {
                Hexlove.LOGGER.error("Error while playing love flare {}", show.flare.id, t)
                it.remove()
                continue
            }
            show.age++
            if (show.age >= show.flare.showTicks) it.remove()
        }
        // Dropping the empty list lets later ticks for this dimension return early.
        if (shows.isEmpty()) active.remove(level.method_27983())
    }

    fun clear() = active.clear()

    private fun climax(level: class_3218, show: LoveFlareShow) {
        val flare = show.flare
        level.method_43128(
            null, show.origin.field_1352, show.origin.field_1351, show.origin.field_1350,
            flare.voice() as class_3414, class_3419.field_15248, 1f, 1f,
        )

        val cfg = HexloveServerConfig.config
        if (!cfg.loveFlares.viewerEffects) return
        val radius = cfg.loveFlares.viewerRadius
        val area = class_238.method_30048(show.origin, radius * 2.0, radius * 2.0, radius * 2.0)
        val r2 = radius * radius

        // Apply the viewer package to everyone in the audience.
        for (viewer in level.method_8390(class_1309::class.java, area) { it.method_5805() }) {
            if (viewer.method_19538().method_1025(show.origin) > r2) continue
            for (spec in flare.viewerPackage) {
                viewer.method_6092(class_1293(spec.effect() as class_1291, spec.ticks, spec.amplifier))
            }
        }

        // Aria: mobs in the audience turn to look at the show.
        if (flare == LoveFlare.ARIA) {
            for (mob in level.method_8390(class_1308::class.java, area) { it.method_5805() }) {
                if (mob.method_19538().method_1025(show.origin) > r2) continue
                // Mobs look at a point one block above the show's origin.
                mob.method_5988().method_20248(show.origin.field_1352, show.origin.field_1351 + 1.0, show.origin.field_1350)
            }
        }
    }
}
