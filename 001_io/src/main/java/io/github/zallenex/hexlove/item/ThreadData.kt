/*
 * Reads and writes a thread's record, a compound stored under NBT_KEY inside the stack's tag.
 * Every reader goes through the private tag() helper, which yields null when the stack has no tag
 * or no record, so each getter falls back to null, an empty set or zero. write builds a fresh
 * compound on each call and puts it under NBT_KEY, so fields left out of a call are dropped rather
 * than kept from the old record. Integrity is clamped to 0..MAX_INTEGRITY on both write and read,
 * and derangesBody compares it against one of two thresholds.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.bond.Desire
import io.github.zallenex.hexlove.soul.ZallenexEasterEgg
import java.util.UUID
import net.minecraft.class_1299
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2519
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923

/**
 * What a thread remembers, held as NBT on the stack.
 *
 * Every field is optional to read: a missing one reads back as empty, zero or null.
 */
object ThreadData {

    private const val DONOR = "donor"

    private const val INTEGRITY = "integrity"

    private const val DESIRES = "desires"

    private const val BONDS = "bonds"

    private const val OWNER = "owner"

    private const val NAME = "name"

    const val NBT_KEY = "hexlove:thread"

    const val MAX_INTEGRITY = 100

    /**
     * At or below this integrity, a thread deranges a body of another kind than its donor.
     */
    const val STABLE_THRESHOLD = 40

    /**
     * At or below this integrity, a thread deranges a body of its donor's own kind.
     */
    const val OWN_BODY_THRESHOLD = 23

    /**
     * Picks the threshold by sameKind. At integrity 30, a same-kind body (limit 23) is not
     * deranged, but a body of another kind (limit 40) is.
     */
    fun derangesBody(stack: class_1799, sameKind: Boolean): Boolean {
        // The easter-egg donor's thread never deranges a body.
        if (donorId(stack) == ZallenexEasterEgg.DONOR) return false
        return if (sameKind) integrity(stack) <= OWN_BODY_THRESHOLD else integrity(stack) <= STABLE_THRESHOLD
    }

    /**
     * Filled means the record exists and has a donor key. A stored empty donor string still counts
     * as filled, though donorId then returns null for it.
     */
    fun isFilled(stack: class_1799) = stack.tag().run { this != null && method_10545(DONOR) }

    fun donorId(stack: class_1799): class_2960? {
        val donor = stack.tag()?.method_10558(DONOR) ?: return null
        // An empty donor string reads as no donor instead of being parsed.
        if (donor.isEmpty()) return null
        return class_2960.method_12829(donor)
    }

    fun donor(stack: class_1799): class_1299<*>? {
        val id = donorId(stack) ?: return null
        return class_7923.field_41177.method_17966(id).orElse(null)
    }

    fun donorName(stack: class_1799): class_2561? {
        val id = donorId(stack) ?: return null
        val type = class_7923.field_41177.method_17966(id).orElse(null)
        if (type != null) return type.method_5897()
        // When the id names no registered type, builds a translatable text from the id's namespace
        // and path, with the path as its fallback text.
        return class_2561.method_48321("entity.${id.method_12836()}.${id.method_12832()}", id.method_12832())
    }

    /**
     * A missing record reads as 0, and stored values outside the range are clamped, so 150 reads
     * as 100 and -5 reads as 0.
     */
    fun integrity(stack: class_1799): Int = (stack.tag()?.method_10550(INTEGRITY) ?: 0)
        .coerceIn(0, MAX_INTEGRITY)

    fun graftable(stack: class_1799): Boolean = isFilled(stack)

    fun desires(stack: class_1799): Set<Desire> {
        val tag = stack.tag()?.method_10554(DESIRES, 8) ?: return emptySet()
        // Entries whose string matches no Desire constant are skipped instead of failing the whole
        // read, and duplicates collapse in the set.
        return tag.mapNotNullTo(mutableSetOf()) { element ->
            runCatching { Desire.valueOf(element.method_10714()) }.getOrNull()
        }
    }

    /**
     * The stored bond data, if the thread has any.
     */
    fun bonds(stack: class_1799): class_2487? {
        val tag = stack.tag() ?: return null
        if (!tag.method_10545(BONDS)) {
            return null
        }
        return tag.method_10562(BONDS)
    }

    fun owner(stack: class_1799): UUID? {
        val tag = stack.tag() ?: return null
        if (!tag.method_25928(OWNER)) {
            return null
        }
        return tag.method_25926(OWNER)
    }

    fun name(stack: class_1799): class_2561? {
        val tag = stack.tag() ?: return null
        val name = tag.method_10558(NAME).takeIf { it.isNotEmpty() } ?: return null
        return runCatching { class_2561.class_2562.method_10877(name) }.getOrNull()
    }

    /**
     * Writes the thread's record onto the stack, replacing any earlier one.
     */
    fun write(
        stack: class_1799,
        donorId: class_2960,
        integrity: Int,
        desires: Set<Desire>,
        bonds: class_2487?,
        owner: UUID?,
        name: class_2561?,
    ) {
        val tag = class_2487()

        tag.method_10582(DONOR, donorId.toString())
        tag.method_10569(INTEGRITY, integrity.coerceIn(0, MAX_INTEGRITY))
        tag.method_10566(DESIRES, desires.mapTo(class_2499()) { class_2519.method_23256(it.name) })
        // An empty bonds compound is not stored, so bonds() later returns null for it.
        if (bonds != null && !bonds.method_33133()) {
            tag.method_10566(BONDS, bonds)
        }
        if (owner != null) {
            tag.method_25927(OWNER, owner)
        }
        if (name != null) {
            tag.method_10582(NAME, class_2561.class_2562.method_10867(name))
        }

        stack.method_7948().method_10566(NBT_KEY, tag)
    }

    fun write(
        stack: class_1799,
        donor: class_1299<*>,
        integrity: Int,
        desires: Set<Desire>,
        bonds: class_2487?,
        owner: UUID?,
        name: class_2561?,
    ) {
        // Converts the entity type to its id with class_1299.method_5890, then hands off to the id
        // overload.
        val id = class_1299.method_5890(donor)
        write(stack, id, integrity, desires, bonds, owner, name)
    }

    private fun class_1799.tag(): class_2487? {
        val root = this.method_7969() ?: return null
        if (!root.method_10545(NBT_KEY)) {
            return null
        }
        return root.method_10562(NBT_KEY)
    }
}
