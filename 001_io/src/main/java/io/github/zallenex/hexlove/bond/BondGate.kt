package io.github.zallenex.hexlove.bond

import io.github.zallenex.hexlove.client.ClientHollowState
import io.github.zallenex.hexlove.soul.ThreadTruce

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1621

/** The bond rules the mixins and goals ask about. */
object BondGate {
    /** Whether [entity] is a hollow: from the synced flag on the client, from its bonds on the server. */
    @JvmStatic
    fun isHollow(entity: class_1309): Boolean =
        if (entity.method_37908().field_9236) ClientHollowState.isHollow(entity.method_5628())
        else ThreadStore.hollow(entity) != null

    /**
     * Whether [mob] may not take [target] as its target: a hollow, tranced or uncharmed-crisis mob
     * targets nothing, and no mob turns on its lover, the one it guards, its graft's owner or a
     * player it holds a truce with.
     */
    @JvmStatic
    fun forbidsTargeting(mob: class_1308, target: class_1309): Boolean {
        if (ThreadStore.aiSuppressed(mob)) return true
        val id = target.method_5667()
        return BondStore.love(mob)?.target == id ||
            BondStore.jealousy(mob)?.target == id ||
            ThreadStore.graft(mob)?.ownerId == id ||
            ThreadTruce.holds(mob, target)
    }

    /**
     * Hands the bonds of a slime that died and split on to its pieces: the fresh slimes of the same
     * type and half its size that were just spawned around it.
     */
    @JvmStatic
    fun inheritOnSplit(slime: class_1621) {
        if (slime.method_37908().field_9236 || slime.method_6032() > 0f) return
        val holder = slime as? BondHolder ?: return
        if (!holder.hexloveHasBonds()) return
        val size = slime.method_7152()
        if (size <= 1) return
        val tag = holder.hexloveBonds().save()
        val box = slime.method_5829().method_1014(size.toDouble())
        slime.method_37908().method_8390(class_1621::class.java, box) {
            it !== slime && it.method_5805() && it.field_6012 == 0 && it.method_5864() == slime.method_5864() &&
                it.method_7152() == size / 2 && !(it as BondHolder).hexloveHasBonds()
        }.forEach { piece ->
            piece.bonds.load(tag)
            piece.bonds.hollow?.let { ThreadStore.setHollow(piece, it) }
            BondStore.restoreBehavior(piece)
        }
    }
}
