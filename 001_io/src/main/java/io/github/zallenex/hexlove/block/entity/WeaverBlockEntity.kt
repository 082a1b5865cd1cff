/*
 * Runs the Weaver's server-side state: an author-locked three-slot table where modifier threads
 * move from the input socket into a reservoir, and a paid, ticked weave then turns the core thread
 * plus that reservoir into a woven spell. Players act through injectModifier and beginWeave, which
 * check the author lock and record a feedback code. The static tick entry drives serverTick, which
 * commits the spell at one tick and releases the lock at a later one. The stabilizer count, cached
 * from neighbouring blocks, feeds the acceptance gate, the shard cost and the cap. State changes
 * go out through sync, the reservoir also through per-player messages, and the save and update
 * tags persist slots, reservoir, lock and weave progress.
 */
package io.github.zallenex.hexlove.block.entity

import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.WeaverMenu
import io.github.zallenex.hexlove.networking.msg.MsgWeaverReservoirS2C
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.SpellWeaving
import io.github.zallenex.hexlove.spell.WovenThread
import java.util.UUID
import kotlin.jvm.JvmStatic
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1923
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2561
import net.minecraft.class_2586
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2622
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3908

/**
 * The Weaver's block entity: a three-slot inventory and the author lock,
 * plus a reservoir of injected modifiers and a shard-charged, ticked weave.
 */
class WeaverBlockEntity(pos: class_2338, state: class_2680) :
    class_2586(HexloveBlockEntities.WEAVER.value, pos, state), class_3908, StackArrayContainer {

    // slots[0]: core (soul thread or woven spell). slots[1]: input socket for
    // modifier threads. slots[2]: amethyst shards paying the weave cost.
    private val slots: Array<class_1799> = Array(3) { class_1799.field_8037 }
    /**
     * Returns the same backing array, not a copy, so the shared container code reads and writes
     * these slots directly.
     */
    override val stacks: Array<class_1799> get() = slots

    // injected modifiers; server-authoritative, broadcast to players in the chunk
    private val reservoir: MutableList<WovenThread> = mutableListOf()
    /**
     * Holder of the author lock; null means every player counts as author. finishWeave clears it
     * when a weave ends.
     */
    private var authorId: UUID? = null
    private var authorName: String = ""

    /**
     * Zero means idle; beginWeave sets it to 1 and serverTick increments it each tick until the
     * weave finishes or aborts.
     */
    private var weaveTicks: Int = 0
    /**
     * Set once commitWeave has written the spell, so the commit step runs a single time per weave.
     */
    private var weaveCommitted: Boolean = false

    // last feedback code and a serial bumped on each emit, for the menu/client
    private var feedbackCode: Int = FEEDBACK_NONE
    /**
     * Bumped on every emit, so a watcher sees a new event even when the same code repeats.
     */
    private var feedbackSerial: Int = 0

    // cached count of adjacent stabilizers; rescanned on tick while a scan is
    // pending (until all neighbouring chunks are loaded)
    private var stabilizerCountCache: Int = 0
    /**
     * Starts true so the first server tick after creation or load rescans the neighbours.
     */
    private var scanPending: Boolean = true

    fun stabilizerCount(): Int = stabilizerCountCache

    /**
     * Derived only from the cached stabilizer count, so it stays stale until
     * refreshStabilizerCount has run.
     */
    fun cap(): Double = SpellWeaving.capFor(stabilizerCountCache)

    /**
     * A woven core reports the instability stored in its spell, or 0.0 when Spell.of cannot read
     * one. Otherwise the value is recomputed from the core thread, possibly null, and a snapshot
     * of the reservoir.
     */
    fun instability(): Double {
        val core = slots[CORE_SLOT]
        if (core.method_31574(HexloveItems.WOVEN_SPELL.value)) {
            return Spell.of(core)?.instability ?: 0.0
        }
        // otherwise the instability of the core thread plus the reservoir
        return SpellWeaving.totalInstability(coreThread(), reservoirCopy())
    }

    /**
     * Snapshot, so callers cannot mutate the live reservoir.
     */
    fun reservoirCopy(): List<WovenThread> = reservoir.toList()

    fun weaveProgressTicks(): Int = weaveTicks

    /**
     * True through both phases of a weave, before and after the commit.
     */
    fun isWeaving(): Boolean = weaveTicks > 0

    fun authorName(): String = authorName

    /** Last feedback code; the serial bumps on each emit. */
    fun feedbackCode(): Int = feedbackCode

    fun feedbackSerial(): Int = feedbackSerial

    /** The core slot's thread — null unless it holds a soul thread. */
    private fun coreThread(): WovenThread? {
        val stack = slots[CORE_SLOT]
        // Returns null for an empty slot or a woven spell. This is how beginWeave refuses a weave
        // without a soul thread and how commitWeave detects a removed core.
        if (!stack.method_31574(HexloveItems.SOUL_THREAD.value)) return null

        return Spell.fromJar(stack)
    }

    /**
     * Works only on the server with a world present. If any neighbour's chunk is unloaded it
     * returns before clearing scanPending, so serverTick retries on the next tick. A completed
     * scan stores the count and, only when it changed, calls the overridden method_5431, which
     * routes to sync.
     */
    fun refreshStabilizerCount() {
        val world = field_11863 ?: return
        if (world.field_9236) return

        var count = 0
        for (dir in class_2350.values()) {
            val neighbour = field_11867.method_10093(dir)
            if (!chunkLoaded(world, neighbour)) return

            if (world.method_8320(neighbour).method_27852(HexloveBlocks.STABILIZER.value)) count++
        }

        scanPending = false
        if (count != stabilizerCountCache) {
            stabilizerCountCache = count

            method_5431()
        }
    }

    /** Author lock: the first to touch it — fill or inject — owns it. */
    fun tryClaim(player: class_3222): Boolean {
        // a fully emptied weaver resets its lock, so the next operator may claim
        if (reservoir.isEmpty() && slots[CORE_SLOT].method_7960()
            && slots[INPUT_SLOT].method_7960() && weaveTicks == 0
        ) {
            // A fully idle weaver hands the lock to this player even if another player held it, so
            // the check below then passes.
            authorId = player.method_5667()
            authorName = player.method_7334().name
        }

        // Otherwise the claim succeeds only for an unowned weaver or the current holder, and
        // nothing is written here.
        return authorId == null || authorId == player.method_5667()
    }

    /**
     * Unlike tryClaim, this never writes the lock.
     */
    fun isAuthor(player: class_1657): Boolean = authorId == null || authorId == player.method_5667()

    private fun claimIfUnowned(player: class_3222) {
        // Leaves an existing holder untouched. It runs only after an inject or weave has passed
        // its checks, so failed attempts never take the lock.
        if (authorId == null) {
            authorId = player.method_5667()
            authorName = player.method_7334().name
        }
    }

    /** Whether [player] is near enough to the Weaver, and the Weaver still stands. */
    fun isUsableBy(player: class_1657): Boolean = standsNear(player)

    /**
     * Traced from beginWeave setting 1: after 41 ticks the counter reaches 42 and the spell is
     * committed; after 59 it reaches 60 and finishWeave resets the state. If commitWeave aborts,
     * it zeroes the counter, so the finish check fails and the weave just stops.
     */
    private fun serverTick(level: class_3218) {
        if (scanPending) refreshStabilizerCount()

        if (weaveTicks > 0) {
            weaveTicks++
            if (!weaveCommitted && weaveTicks >= WEAVE_COMMIT_TICK) {
                commitWeave(level)
            }
            if (weaveTicks >= WEAVE_DURATION_TICKS) finishWeave()

            // Only the plain save flag here, so the running counter does not send a block update
            // every tick. The sync calls in commit and finish cover the visible changes.
            markDirty()
        }
    }

    /** Server-side Inject: move the input socket's modifier into the reservoir
     *  (subject to the rules gate), leaving an empty amethyst jar in the socket. */
    fun injectModifier(player: class_3222): Boolean {
        // Refused during a weave, in read mode, or for a non-author, with no feedback emitted.
        if (weaveTicks > 0 || isInReadMode() || !isAuthor(player)) return false

        val input = slots[INPUT_SLOT]
        // The socket must hold a filled soul thread. The jar left after a successful inject fails
        // this check, so the same socket content cannot be injected twice.
        if (!input.method_31574(HexloveItems.SOUL_THREAD.value) || !ThreadData.isFilled(input)) {
            return false
        }

        val candidate = Spell.fromJar(input) ?: return false
        // The gate sees the current core, the live reservoir and the stabilizer count before the
        // candidate is added.
        if (!SpellWeaving.accepts(
                coreThread(), reservoir, candidate.integrity, stabilizerCountCache,
                candidate.donor
            )
        ) {
            // rejected by the rules gate
            pushFeedback(FEEDBACK_TOO_UNSTABLE)

            // Syncs only the feedback; the reservoir is unchanged, so nothing is broadcast.
            sync()
            return false
        }

        claimIfUnowned(player)

        reservoir.add(candidate)
        // The thread is consumed and a single empty amethyst jar takes its place.
        slots[INPUT_SLOT] = class_1799(HexloveItems.AMETHYST_JAR.value, 1)

        pushFeedback(FEEDBACK_INJECTED)

        sync()
        // Clients get the reservoir through this message in addition to the block sync.
        broadcastReservoir()
        return true
    }

    /** Server-side Weave: pay the shard cost and start the ticked weave; the
     *  spell is committed partway through and the lock released at the end. */
    fun beginWeave(player: class_3222): Boolean {
        // Read mode is not checked here, but a woven core fails the coreThread test below.
        if (weaveTicks > 0 || !isAuthor(player)) return false

        if (coreThread() == null) return false

        // Example: a cost of 3 with 5 shards leaves 2. With only 2 shards it reports NEED_SHARDS
        // and consumes nothing. A cost of 0 or less skips the shard slot entirely.
        val shardCost = SpellWeaving.craftShardCost(reservoir, stabilizerCountCache)
        if (shardCost > 0) {
            val shards = slots[SHARD_SLOT]
            if (!shards.method_31574(class_1802.field_27063) || shards.method_7947() < shardCost) {
                pushFeedback(FEEDBACK_NEED_SHARDS)

                sync()
                return false
            }

            shards.method_7934(shardCost)
            // An emptied stack is replaced by the shared empty constant.
            if (shards.method_7960()) slots[SHARD_SLOT] = class_1799.field_8037
        }

        claimIfUnowned(player)

        // Counting starts at 1 so isWeaving and serverTick see the weave immediately.
        weaveTicks = 1
        weaveCommitted = false

        pushFeedback(FEEDBACK_WEAVE_STARTED)

        sync()
        return true
    }

    private fun commitWeave(level: class_3218) {
        // Removing the core before the commit aborts the weave. The lock stays with the author,
        // because finishWeave never runs.
        val core = coreThread() ?: run {
            // core gone before the commit: abort the weave
            weaveTicks = 0
            weaveCommitted = false
            return
        }

        val mods = reservoir.toList()

        // The author's name, or "?" when none is recorded, is passed to the weave as its sequence
        // argument.
        val sequence = authorName.ifEmpty { "?" }

        val spell = SpellWeaving.weave(core, mods, sequence, authorId)
        val wovenStack = class_1799(HexloveItems.WOVEN_SPELL.value, 1)
        Spell.write(wovenStack, spell)

        // The soul thread is replaced by the woven spell, which also puts the table into read
        // mode, and the consumed modifiers leave the reservoir.
        slots[CORE_SLOT] = wovenStack
        reservoir.clear()

        weaveCommitted = true
        sync()
        broadcastReservoir()
    }

    private fun finishWeave() {
        weaveTicks = 0
        weaveCommitted = false
        // Releasing the lock here lets another player claim the table after the weave.
        authorId = null
        authorName = ""
        sync()
    }

    /** Read mode: a woven core is in the table, socket locked. */
    fun isInReadMode(): Boolean = slots[CORE_SLOT].method_31574(HexloveItems.WOVEN_SPELL.value)

    fun sendReservoirTo(player: class_3222) {
        // Sends a reservoir snapshot to a single player rather than the whole chunk.
        MsgWeaverReservoirS2C(field_11867, reservoir.toList()).sendToPlayer(player)
    }

    private fun broadcastReservoir() {
        val server = field_11863 as? class_3218 ?: return

        val msg = MsgWeaverReservoirS2C(field_11867, reservoir.toList())
        val chunkPos = class_1923(field_11867)
        // Recipients are the players the server lists for the chunk containing the Weaver.
        for (player in server.method_14178().field_17254.method_17210(chunkPos, false)) {
            msg.sendToPlayer(player)
        }
    }

    private fun pushFeedback(code: Int) {
        feedbackCode = code

        // Masked to 15 bits: after 32767 the next emit yields 0.
        feedbackSerial = (feedbackSerial + 1) and 0x7FFF
    }

    // ---------- block-break drop ----------

    fun dropAllOnBreak() {
        // Runs only on a server world. Each non-empty slot is dropped at the Weaver's position and
        // then emptied, so it cannot drop twice.
        val world = field_11863 as? class_3218 ?: return

        for (i in slots.indices) {
            if (!slots[i].method_7960()) {
                val stack = slots[i]

                dropStackAt(world, field_11867, stack)

                slots[i] = class_1799.field_8037
            }
        }
        // only the slots drop; the reservoir is discarded
        reservoir.clear()
        weaveTicks = 0
        weaveCommitted = false
    }

    // ---------- Container ----------

    override fun method_5443(player: class_1657): Boolean = isUsableBy(
        player
    )

    /**
     * The core takes a soul thread or woven spell. The input takes only a soul thread, and nothing
     * in read mode. The shard slot takes only the shard item, and any other index takes nothing.
     */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = when (slot) {
        CORE_SLOT -> stack.method_31574(HexloveItems.SOUL_THREAD.value)
                || stack.method_31574(HexloveItems.WOVEN_SPELL.value)

        INPUT_SLOT -> !isInReadMode() && stack.method_31574(HexloveItems.SOUL_THREAD.value)
        SHARD_SLOT -> stack.method_31574(class_1802.field_27063)
        else -> false
    }

    override fun method_5476(): class_2561 =
        class_2561.method_43471("block.hexlove.weaver")

    override fun createMenu(
        containerId: Int,
        inventory: class_1661,
        player: class_1657
    ): class_1703 = WeaverMenu(containerId, inventory, this)

    // ---------- persistence ----------

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)

        val items = class_2499()
        // Only non-empty slots are written, each tagged with its index so gaps survive a reload.
        for (i in slots.indices) {
            if (!slots[i].method_7960()) {
                val compound = class_2487()
                compound.method_10569("slot", i)

                slots[i].method_7953(compound)

                items.add(compound)
            }
        }

        // Empty lists and default values are left out of the tag.
        if (items.size > 0) tag.method_10566(SLOTS_TAG, items)

        val res = class_2499()
        for (t in reservoir) {
            val compound = class_2487()
            // Each reservoir entry keeps its donor id as text, its integrity and its hooks flag.
            compound.method_10582("donor", t.donor.toString())
            compound.method_10569("integrity", t.integrity)
            compound.method_10556("hooks", t.hooksActive)

            res.add(compound)
        }

        if (res.size > 0) tag.method_10566(RES_TAG, res)

        authorId?.let { tag.method_25927(AUTHOR_TAG, it) }

        if (authorName.isNotEmpty()) tag.method_10582(AUTHOR_NAME_TAG, authorName)
        if (weaveTicks > 0) tag.method_10569(WEAVE_TAG, weaveTicks)
        if (weaveCommitted) tag.method_10556(WEAVE_COMMITTED_TAG, true)
    }

    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)

        // Clearing first makes any slot absent from the tag load as empty.
        for (i in slots.indices) slots[i] = class_1799.field_8037
        if (tag.method_10545(SLOTS_TAG)) {
            val items = tag.method_10554(SLOTS_TAG, 10)

            for (t in items) {
                val sub = t as class_2487

                val slot = sub.method_10550("slot")
                // Indices outside the three slots are ignored.
                if (slot in slots.indices) slots[slot] = class_1799.method_7915(sub)
            }
        }

        reservoir.clear()
        if (tag.method_10545(RES_TAG)) {
            val list = tag.method_10554(RES_TAG, 10)

            for (t in list) {
                val sub = t as class_2487

                // Entries whose donor text does not parse are skipped rather than failing the
                // load.
                val donor = class_2960.method_12829(sub.method_10558("donor")) ?: continue

                reservoir.add(
                    WovenThread(
                        donor,
                        sub.method_10550("integrity"),
                        sub.method_10577("hooks")
                    )
                )
            }
        }
        authorId = if (tag.method_25928(AUTHOR_TAG)) tag.method_25926(AUTHOR_TAG) else null
        authorName = tag.method_10558(AUTHOR_NAME_TAG)
        weaveTicks = tag.method_10550(WEAVE_TAG)
        weaveCommitted = tag.method_10577(WEAVE_COMMITTED_TAG)
        // Only the update tag writes this key, so clients take their count from it, while the
        // server rescans after a load because scanPending starts true.
        if (tag.method_10545(STABILIZERS_TAG)) stabilizerCountCache = tag.method_10550(STABILIZERS_TAG)
    }

    /**
     * The full save data plus the stabilizer count, which clients cannot scan themselves because
     * refreshStabilizerCount returns on the client side.
     */
    override fun method_16887(): class_2487 {
        val tag = class_2487()
        method_11007(tag)
        tag.method_10569(STABILIZERS_TAG, stabilizerCountCache)

        return tag
    }

    override fun method_38235(): class_2596<class_2602>? =
        class_2622.method_38585(this)

    private fun sync() {
        // Calls the superclass directly; calling the override would recurse back into sync.
        super.method_5431()

        field_11863?.method_8413(field_11867, method_11010(), method_11010(), 3)
    }

    private fun markDirty() {
        super.method_5431()
    }

    /**
     * Every other save request, such as container edits, becomes a full sync.
     */
    override fun method_5431() {
        sync()
    }

    companion object {
        const val CORE_SLOT: Int = 0
        const val INPUT_SLOT: Int = 1
        const val SHARD_SLOT: Int = 2

        const val INJECT_BUTTON: Int = 1
        const val WEAVE_BUTTON: Int = 2

        /**
         * Total weave length. The commit at 42 falls inside it, leaving 18 ticks after the spell
         * appears before the lock is released.
         */
        private const val WEAVE_DURATION_TICKS: Int = 60
        private const val WEAVE_COMMIT_TICK: Int = 42

        const val FEEDBACK_NONE: Int = 0
        const val FEEDBACK_INJECTED: Int = 1
        const val FEEDBACK_TOO_UNSTABLE: Int = 2
        const val FEEDBACK_NEED_SHARDS: Int = 3
        const val FEEDBACK_WEAVE_STARTED: Int = 4

        private const val SLOTS_TAG = "slots"
        private const val RES_TAG = "reservoir"
        private const val AUTHOR_TAG = "author"
        private const val AUTHOR_NAME_TAG = "authorName"
        private const val WEAVE_TAG = "weave"
        private const val WEAVE_COMMITTED_TAG = "weaveCommitted"
        private const val STABILIZERS_TAG = "stabilizers"

        /**
         * Static entry for the server ticker; all per-tick work lives in serverTick.
         */
        @JvmStatic
        fun tick(
            level: class_3218,
            pos: class_2338,
            state: class_2680,
            be: WeaverBlockEntity
        ) {
            be.serverTick(level)
        }
    }
}
