package io.github.zallenex.hexlove.spell.cast

import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellCtx
import java.util.UUID
import net.minecraft.class_1937
import net.minecraft.class_243
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.server.MinecraftServer

/**
 * Schedules server-side work to run on a future game tick. An entry stores only the level's
 * dimension key + a caster UUID + the spell, then when its tick arrives we re-resolve the live
 * [class_3218] / [class_3222] from the server (so an unloaded dimension or a disconnected caster
 * just no-ops instead of touching stale refs). Entries are fired by [tick].
 */
object SpellSchedule {

    private sealed class Entry(
        val fireAtGameTime: Long,
        val levelKey: class_5321<class_1937>,
    )

    private class CastEntry(
        fireAt: Long,
        key: class_5321<class_1937>,
        val casterId: UUID,
        val spell: Spell,
        val charged: Boolean,
        val overrideMuzzle: class_243? = null,
        val overrideAim: class_243? = null,
    ) : Entry(fireAt, key)

    private class TaskEntry(
        fireAt: Long,
        key: class_5321<class_1937>,
        val task: (class_3218) -> Unit,
    ) : Entry(fireAt, key)

    /**
     * Entries added while tick() is walking queue are parked here, so the iterator never sees a
     * structural change. They join queue at the start of the next tick() call.
     */
    private val queue = mutableListOf<Entry>()
    private val pending = mutableListOf<Entry>()
    private var iterating = false

    private fun addEntry(entry: Entry) {
        if (iterating) pending.add(entry) else queue.add(entry)
    }

    /** Schedule this caster to cast [spell] with [charged] state [delayTicks] from now (server thread). */
    fun scheduleCast(level: class_3218, caster: class_3222, spell: Spell, charged: Boolean, delayTicks: Int) {
        // Due at the level's game time plus delayTicks. At time 100 with delay 5, it fires on the
        // first tick() that sees time 105 or later. A zero or negative delay is due on the next
        // pass.
        addEntry(CastEntry(level.method_8510() + delayTicks, level.method_27983(), caster.method_5667(), spell, charged))
    }

    /**
     * As [scheduleCast], but preserves a [SpellCtx]'s pinned muzzle + aim, so a delayed cast launches
     * along the ORIGINAL read direction even if the caster turned their head in between.
     */
    fun scheduleCastFromCtx(ctx: SpellCtx, delayTicks: Int) {
        addEntry(
            CastEntry(
                ctx.level.method_8510() + delayTicks, ctx.level.method_27983(), ctx.caster.method_5667(), ctx.spell,
                ctx.flag("charged"), ctx.overrideMuzzle, ctx.overrideAim,
            )
        )
    }

    /** Schedule an arbitrary task on this level's dimension after [delayTicks] (server thread). */
    fun scheduleTask(level: class_3218, delayTicks: Int, task: (class_3218) -> Unit) {
        addEntry(TaskEntry(level.method_8510() + delayTicks, level.method_27983(), task))
    }

    /**
     * Scans every entry each call, because queue is unordered. Entries that aren't due yet stay
     * put. State isn't synchronized, so only call this from the server thread.
     */
    fun tick(server: MinecraftServer) {
        // Entries parked during the previous pass only become eligible now, so work scheduled from
        // a task waits at least one more tick.
        if (pending.isNotEmpty()) {
            queue.addAll(pending)
            pending.clear()
        }
        if (queue.isEmpty()) return
        iterating = true
        try {
            val it = queue.iterator()
            while (it.hasNext()) {
                val e = it.next()
                val level = server.method_3847(e.levelKey)
                // If the dimension no longer resolves, the entry is dropped for good rather than
                // kept for later.
                if (level == null) {
                    it.remove()
                    continue
                }
                if (level.method_8510() < e.fireAtGameTime) continue
                // Removed before running, so a throw or a missing caster never leads to a retry.
                it.remove()
                when (e) {
                    is CastEntry -> {
                        // An offline or dead caster drops the cast silently.
                        val caster = server.method_3760().method_14602(e.casterId) ?: continue
                        if (!caster.method_5805()) continue
                        val muzzle = e.overrideMuzzle
                        val aim = e.overrideAim
                        try {
                            // Both pinned vectors are needed. If only one is set, the cast falls
                            // back to the caster's current pose.
                            if (muzzle != null && aim != null) {
                                // Pinned re-cast: launch from the captured muzzle + aim rather than
                                // the caster's current pose.
                                SpellCast.launchNow(
                                    level, caster, e.spell, e.charged, muzzle, aim,
                                    MerchantDiscount.stacks(caster), aim, aim, true,
                                )
                            } else {
                                SpellCast.cast(level, caster, e.spell, e.charged)
                            }
                        } catch (_: Throwable) {
                        }
                    }
                    is TaskEntry -> {
                        // Swallowing failures keeps one bad entry from stopping the rest of this
                        // pass.
                        try {
                            e.task(level)
                        } catch (_: Throwable) {
                        }
                    }
                }
            }
        } finally {
            // Reset even on a throw; otherwise every later add would stay parked in pending.
            iterating = false
        }
    }

    fun clear() {
        queue.clear()
        pending.clear()
    }
}
