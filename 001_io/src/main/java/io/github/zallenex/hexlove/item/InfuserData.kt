package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.registry.HexloveItems
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499

/**
 * Item NBT storage for the Infuser.
 *
 * The flask lives in the `hexlove:flask` tag and the reserve layers live in the
 * `hexlove:infuser_slots` list (each entry carries a `slot` int plus the standard item
 * NBT). All amounts are expressed in thousandths of a Laudanum unit, so
 * `1000 == 1 Laudanum unit`.
 */
object InfuserData {
    /** Thousandths per Laudanum unit. */
    const val UNIT = 1000

    private const val FLASK = "hexlove:flask"
    private const val SLOTS = "hexlove:infuser_slots"

    /** Resolves an item to its contribution in thousandths of a unit; `0` for non-Laudanum items. */
    fun valueOf(stack: class_1799): Int = when {
        stack.method_7960() -> 0
        stack.method_31574(HexloveItems.LAUDANUM.value as class_1792) -> UNIT
        // A block counts as nine items, so it is worth 9000 thousandths.
        stack.method_31574(HexloveItems.LAUDANUM_BLOCK.value as class_1792) -> UNIT * 9
        else -> 0
    }

    fun accepts(stack: class_1799): Boolean = valueOf(stack) > 0

    fun tierOf(stack: class_1799): InfuserTier? = (stack.method_7909() as? InfuserItem)?.tier

    fun isInfuser(stack: class_1799): Boolean = stack.method_7909() is InfuserItem

    // ---------------------------------------------------------------- Flask

    /** Current flask contents, clamped to [0, capacity]. */
    fun flask(stack: class_1799): Int {
        val tier = tierOf(stack) ?: return 0
        val stored = stack.method_7969()?.method_10550(FLASK) ?: 0
        // Out-of-range stored values read as clamped. A missing tag or a non-infuser reads as 0.
        return stored.coerceIn(0, tier.capacity)
    }

    fun setFlask(stack: class_1799, permille: Int) {
        val tier = tierOf(stack) ?: return
        val clamped = permille.coerceIn(0, tier.capacity)
        // Zero is stored by removing the key rather than writing 0. If that leaves the tag empty,
        // the whole tag is dropped.
        if (clamped == 0) {
            stack.method_7969()?.method_10551(FLASK)
            if (stack.method_7969()?.method_33133() == true) {
                // Drop the tag once it is empty.
                stack.method_7980(null)
            }
        } else {
            stack.method_7948().method_10569(FLASK, clamped)
        }
    }

    /** Convenience: returns total capacity, 0 for non-infusers. */
    fun capacity(stack: class_1799): Int = tierOf(stack)?.capacity ?: 0

    /** Fraction in [0, 1]. */
    fun fillFraction(stack: class_1799): Float {
        val cap = capacity(stack)
        if (cap <= 0) return 0f
        return flask(stack).toFloat() / cap.toFloat()
    }

    // ---------------------------------------------------------------- Reserves

    /** Current reserve contents — one stack per slot, `EMPTY` for unused slots. */
    fun contents(stack: class_1799): Array<class_1799> {
        val tier = tierOf(stack)
        val slots = tier?.slots ?: 0
        val arr = Array(slots) { class_1799.field_8037 }
        // Type 10 is the NBT compound tag. If the list is absent, every slot stays EMPTY.
        val list = stack.method_7969()?.method_10554(SLOTS, 10) ?: return arr
        for (element in list) {
            val sub = element as class_2487
            val idx = sub.method_10550("slot")
            // Entries whose slot index is outside the tier's slot count are ignored. A repeated
            // index keeps the later entry.
            if (idx in arr.indices) {
                arr[idx] = class_1799.method_7915(sub)
            }
        }
        return arr
    }

    fun writeContents(stack: class_1799, contents: Array<class_1799>) {
        val list = class_2499()
        for (i in contents.indices) {
            val s = contents[i]
            // Empty slots are not written. The stored slot index keeps each stack in its position.
            if (s.method_7960()) continue
            val sub = class_2487()
            sub.method_10569("slot", i)
            s.method_7953(sub)
            list.add(sub)
        }
        if (list.isEmpty()) {
            stack.method_7969()?.method_10551(SLOTS)
            if (stack.method_7969()?.method_33133() == true) {
                stack.method_7980(null)
            }
        } else {
            stack.method_7948().method_10566(SLOTS, list)
        }
    }

    /** Sum of reserve contributions in thousandths of a unit. */
    fun reservePermille(stack: class_1799): Int {
        // The sum is taken in Long and capped at Int.MAX_VALUE. For example, 64 blocks is 64 ×
        // 9000 = 576000.
        var total = 0L
        for (slot in contents(stack)) {
            total += valueOf(slot).toLong() * slot.method_7947().toLong()
        }
        return total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Integer division truncates, so 1500 gives 1.
     */
    fun reserveUnits(stack: class_1799): Int = reservePermille(stack) / UNIT

    /** Total Laudanum currently staged inside the infuser (flask + reserves). */
    fun totalPermille(stack: class_1799): Int {
        val total = flask(stack).toLong() + reservePermille(stack).toLong()
        return total.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
    }

    /**
     * Drains reserve items into the flask as long as a whole item still fits. Returns the
     * amount transferred. Flask and contents are only re-written when something moved.
     */
    fun topUp(stack: class_1799): Int {
        val tier = tierOf(stack) ?: return 0
        var available = flask(stack)
        if (available >= tier.capacity) return 0
        val slots = contents(stack)
        var moved = 0
        var changed = false
        var progress = true
        // Each pass takes at most one item per slot, and passes repeat until one moves nothing.
        // Only whole items move: with capacity 10000 and flask 2500, a block (9000) is skipped,
        // while seven Laudanum items fit, reaching 9500.
        while (progress) {
            progress = false
            for (i in slots.indices) {
                val s = slots[i]
                if (s.method_7960()) continue
                val v = valueOf(s)
                if (v <= 0) continue
                if (tier.capacity - available < v) continue
                // Take one item out of the stack per pass.
                s.method_7934(1)
                if (s.method_7960()) slots[i] = class_1799.field_8037
                available += v
                moved += v
                progress = true
                changed = true
            }
        }
        // Nothing is written back when no item moved, so an untouched stack keeps its tag as is.
        if (changed) {
            setFlask(stack, available)
            writeContents(stack, slots)
        }
        return moved
    }

    /** Formats an amount as units with trailing zeros trimmed, e.g. "0", "0.5", "4". */
    fun formatUnits(permille: Int): String {
        val whole = permille / UNIT
        val frac = permille % UNIT
        if (frac == 0) return whole.toString()
        // Padding restores leading zeros before the trailing ones are trimmed. For example, 1050
        // gives frac 50 → "050" → "05", so "1.05".
        val fracStr = frac.toString().padStart(3, '0').trimEnd('0')
        return "$whole.$fracStr"
    }
}
