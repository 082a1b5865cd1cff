package io.github.zallenex.hexlove.spell

import io.github.zallenex.hexlove.item.ThreadData
import java.util.UUID
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2960

/**
 * A weave: one core thread, layered modifiers, and the whole-spell traits.
 *
 * Stored in an item stack's NBT under [NBT_KEY].
 */
data class Spell(
    val core: WovenThread,
    val mods: List<WovenThread>,
    /** Whole-spell instability. */
    val instability: Double,
    /** Who wove it. */
    val author: String,
    /** The weaver's UUID; `null` when the tag carries none. */
    val authorId: UUID?,
) {
    /** The spell's form, from the core donor's native modifier. */
    val form: SpellForm get() = ThreadMods.of(core.donor).nativeForm

    /** Every thread, core + mods. */
    val allThreads: List<WovenThread> get() = listOf(core) + mods

    /** The form's base stats after every thread's modifier ops have been applied. */
    fun stats(): SpellStats {
        // Each thread's stat ops, weighted by the thread's scale.
        val ops = ArrayList<Pair<StatOp, Double>>()
        // Ranks are counted over every thread, core included, so the core always has rank 0 and
        // only later repeats of a donor are damped. For example, a scale of 2.0 on a repeat counts
        // as 0.02.
        allThreads.forEachWithDonorRank({ it.donor }) { rank, thread ->
            // A repeat donor is a tune, not a new behavior.
            val s = if (rank == 0) thread.scale else thread.scale * SAME_DONOR_STAT_DAMPING
            ThreadMods.of(thread.donor).ops.forEach { op -> ops.add(op to s) }
        }
        // Ops go in thread order, core first, so any order-dependent op sees the core's ops before
        // the mods' ops.
        val stats = SpellStats.apply(form.baseStats(), ops)
        // Woven mods adjust the cast cost.
        stats.cost = SpellWeaving.castCostOf(stats.cost, mods)
        return stats
    }

    /**
     * Run [action] for every active mod, exposing its donor rank (`0` for a donor's
     * first thread, then `1`, `2`, …) under [DONOR_RANK_FLAG] in [SpellCtx.flags]
     * while it runs.
     */
    fun fireHooks(ctx: SpellCtx, action: (ThreadMod) -> Unit) {
        // Ranks here count only threads with active hooks, so a repeat donor can get a lower rank
        // here than it does in stats().
        activeMods().forEachWithDonorRank({ it.second.donor }) { rank, (mod, _) ->
            ctx.flags[DONOR_RANK_FLAG] = rank.toDouble()
            action(mod)
        }
        // Cleared after the loop so donorRank reads 0 outside fireHooks.
        ctx.flags.remove(DONOR_RANK_FLAG)
    }

    /** The (resolved mod, thread) pairs whose hooks are active. */
    fun activeMods(): List<Pair<ThreadMod, WovenThread>> =
        allThreads.filter { it.hooksActive }.map { ThreadMods.of(it.donor) to it }

    /** Whether any active mod makes the spell chargeable. */
    val chargeable: Boolean get() = activeMods().any { (m, _) -> m.chargeable }

    /**
     * The whole-cast charge time: the base, plus twice the base for every
     * charge-stacking mod past the first.
     */
    val chargeTicks: Int
        get() {
            // Example: with 0 or 1 stacking mods the time is 20 ticks, with 2 it is 60, and with 3
            // it is 100.
            val heavies = activeMods().count { (m, _) -> m.chargeStacksTime }
            val extra = (heavies - 1).coerceAtLeast(0) * 2
            return BASE_CHARGE_TICKS * (1 + extra)
        }

    companion object {
        /** One second; the shortest charge time. */
        const val BASE_CHARGE_TICKS = 20

        /** Stat weight kept by a repeat donor's threads. */
        const val SAME_DONOR_STAT_DAMPING = 0.01

        /** The donor-rank flag — see [fireHooks]. */
        const val DONOR_RANK_FLAG: String = "donor.rank"

        // ─── Inkwell NBT ─────────────────────────────────────────────────────────

        const val NBT_KEY = "hexlove:spell"
        private const val CORE = "core"
        private const val MODS = "mods"
        private const val DONOR = "donor"
        private const val INTEGRITY = "integrity"
        private const val HOOKS = "hooks"
        private const val INSTABILITY = "instability"
        private const val AUTHOR = "author"
        private const val AUTHOR_ID = "authorId"

        /** Iterate items while tracking how many times each donor has appeared. */
        private inline fun <T> Iterable<T>.forEachWithDonorRank(
            donorOf: (T) -> class_2960,
            action: (rank: Int, item: T) -> Unit,
        ) {
            val counts = HashMap<class_2960, Int>()
            for (item in this) {
                val donor = donorOf(item)
                // The rank is the count before this item, so a donor's first item gets 0.
                val rank = counts.getOrDefault(donor, 0)
                counts[donor] = rank + 1
                action(rank, item)
            }
        }

        /** Read a spell off a stack, or null if it has none / has no core. */
        fun of(stack: class_1799): Spell? {
            // A stack with no NBT gives null; otherwise readTag decides, returning null when there
            // is no core.
            val tag = stack.method_7969()?.method_10562(NBT_KEY) ?: return null
            return readTag(tag)
        }

        /** Write [spell] into the stack's NBT. */
        fun write(stack: class_1799, spell: Spell) {
            // Replaces any spell already under NBT_KEY and leaves other keys alone.
            stack.method_7948().method_10566(NBT_KEY, writeTag(spell))
        }

        fun writeTag(spell: Spell): class_2487 {
            val tag = class_2487()
            tag.method_10566(CORE, writeThread(spell.core))
            val list = class_2499()
            spell.mods.forEach { list.add(writeThread(it)) }
            tag.method_10566(MODS, list)
            tag.method_10549(INSTABILITY, spell.instability)
            tag.method_10582(AUTHOR, spell.author)
            // Left out when null, so readTag gives null back for it.
            spell.authorId?.let { tag.method_25927(AUTHOR_ID, it) }
            return tag
        }

        fun readTag(tag: class_2487): Spell? {
            if (!tag.method_10545(CORE)) return null
            // If the core's donor id is unreadable, the whole spell is rejected.
            val core = readThread(tag.method_10562(CORE)) ?: return null
            // Only compound entries are read. A mod with a bad donor id is dropped and does not
            // fail the spell.
            val mods = tag.method_10554(MODS, 10).mapNotNull { readThread(it as class_2487) }
            val authorId = if (tag.method_25928(AUTHOR_ID)) tag.method_25926(AUTHOR_ID) else null
            return Spell(core, mods, tag.method_10574(INSTABILITY), tag.method_10558(AUTHOR), authorId)
        }

        private fun readThread(tag: class_2487): WovenThread? {
            // A malformed identifier parses to null, which drops this thread.
            val donor = class_2960.method_12829(tag.method_10558(DONOR)) ?: return null
            return WovenThread(donor, tag.method_10550(INTEGRITY), tag.method_10577(HOOKS))
        }

        private fun writeThread(t: WovenThread): class_2487 {
            val tag = class_2487()
            tag.method_10582(DONOR, t.donor.toString())
            tag.method_10569(INTEGRITY, t.integrity)
            tag.method_10556(HOOKS, t.hooksActive)
            return tag
        }

        /**
         * A thread off a jar: the jar's donor and integrity, hooks active only
         * above 40 integrity.
         */
        fun fromJar(stack: class_1799): WovenThread? {
            val donor = ThreadData.donorId(stack) ?: return null
            val integrity = ThreadData.integrity(stack)
            // Strict > — a thread at exactly 40 has its hooks off.
            return WovenThread(donor, integrity, integrity > 40)
        }
    }
}
