package io.github.zallenex.hexlove.world

import java.util.UUID

import net.minecraft.class_18
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2960
import net.minecraft.server.MinecraftServer

/**
 * HexLove's saved data of one server, kept with the overworld: marriages, harems (beloved to
 * members), tithe debts and each player's world-soul memory.
 */
class HexloveWorldData : class_18() {
    private val marriages = mutableListOf<MarriageRecord>()
    private val harems = mutableMapOf<UUID, MutableList<HaremMember>>()
    private val debtBook = mutableMapOf<UUID, TitheDebt>()
    private val memories = mutableMapOf<UUID, SoulWorldMemory>()

    /** Every banked tithe debt, by debtor. */
    val debts: Map<UUID, TitheDebt> get() = debtBook

    /** The active marriage [player] is part of, or null. */
    fun marriageOf(player: UUID): MarriageRecord? = marriages.firstOrNull { it.active && it.contains(player) }

    /** Records [record], ending every active marriage of either partner. */
    fun addMarriage(record: MarriageRecord) {
        endMarriage(record.a)
        endMarriage(record.b)
        marriages += record
        method_80()
    }

    /** Ends [player]'s active marriage and returns it, or null if there was none. */
    fun endMarriage(player: UUID): MarriageRecord? {
        val record = marriageOf(player) ?: return null
        marriages[marriages.indexOf(record)] = record.copy(active = false)
        method_80()
        return record
    }

    /** The members of [beloved]'s harem. */
    fun harem(beloved: UUID): Iterable<HaremMember> = harems[beloved].orEmpty().toList()

    /** Adds [member] to [beloved]'s harem, replacing an earlier entry of the same entity. */
    fun addHaremMember(beloved: UUID, member: HaremMember) {
        val list = harems.getOrPut(beloved) { mutableListOf() }
        list.removeAll { it.entity == member.entity }
        list += member
        method_80()
    }

    /** Takes [member] out of [beloved]'s harem. */
    fun removeHaremMember(beloved: UUID, member: UUID) {
        val list = harems[beloved] ?: return
        if (list.removeAll { it.entity == member }) method_80()
        if (list.isEmpty()) harems.remove(beloved)
    }

    /** What [entity] owes, 0 when nothing. */
    fun debtOf(entity: UUID): Float = debtBook[entity]?.amount ?: 0f

    /** Banks [amount] more debt on [entity], owed to [creditor]; an existing debt grows and keeps its creditor and date. */
    fun addDebt(entity: UUID, amount: Float, creditor: UUID, createdAt: Long) {
        debtBook[entity] = debtBook[entity]?.let { it.copy(amount = it.amount + amount) } ?: TitheDebt(entity, amount, creditor, createdAt)
        method_80()
    }

    /** Takes [entity]'s debt off the book and returns it. */
    fun consumeDebt(entity: UUID): TitheDebt? = debtBook.remove(entity)?.also { method_80() }

    /** What the world soul remembers of [player]. */
    fun soulMemory(player: UUID): SoulWorldMemory = memories[player] ?: SoulWorldMemory(everAttuned = false, charge = 0.0)

    /** Stores what the world soul remembers of [player]. */
    fun setSoulMemory(player: UUID, memory: SoulWorldMemory) {
        memories[player] = memory
        method_80()
    }

    override fun method_75(tag: class_2487): class_2487 {
        tag.method_10566(MARRIAGES, marriages.mapTo(class_2499()) { m ->
            class_2487().apply {
                method_25927("a", m.a)
                method_25927("b", m.b)
                method_10556("active", m.active)
                method_10544("createdAt", m.createdAt)
                method_10569("colour", m.colour)
                method_10569("accentColour", m.accentColour)
            }
        })
        tag.method_10566(HAREMS, harems.flatMap { (beloved, members) -> members.map { beloved to it } }.mapTo(class_2499()) { (beloved, h) ->
            class_2487().apply {
                method_25927("beloved", beloved)
                method_25927("entity", h.entity)
                method_10582("dimension", h.dimension.toString())
                method_10549("health", h.lastKnownHealth)
                method_10544("loveExpiresAt", h.loveExpiresAt)
            }
        })
        tag.method_10566(DEBTS, debtBook.values.mapTo(class_2499()) { d ->
            class_2487().apply {
                method_25927("entity", d.entity)
                method_10548("amount", d.amount)
                method_25927("creditor", d.creditor)
                method_10544("createdAt", d.createdAt)
            }
        })
        tag.method_10566(MEMORIES, memories.entries.mapTo(class_2499()) { (player, m) ->
            class_2487().apply {
                method_25927("player", player)
                method_10556("everAttuned", m.everAttuned)
                method_10549("charge", m.charge)
            }
        })
        return tag
    }

    companion object {
        private const val NAME = "hexlove"
        private const val MARRIAGES = "marriages"
        private const val HAREMS = "harems"
        private const val DEBTS = "debts"
        private const val MEMORIES = "memories"

        /** The server's data, loaded or created with the overworld's saved data. */
        @JvmStatic
        fun get(server: MinecraftServer): HexloveWorldData =
            server.method_30002().method_17983().method_17924(::load, ::HexloveWorldData, NAME)

        private fun compounds(tag: class_2487, key: String): List<class_2487> = tag.method_10554(key, 10).map { it as class_2487 }

        private fun load(tag: class_2487): HexloveWorldData = HexloveWorldData().apply {
            compounds(tag, MARRIAGES).mapTo(marriages) {
                MarriageRecord(
                    it.method_25926("a"), it.method_25926("b"), it.method_10577("active"), it.method_10537("createdAt"),
                    it.method_10550("colour"), it.method_10550("accentColour"),
                )
            }
            for (h in compounds(tag, HAREMS)) {
                harems.getOrPut(h.method_25926("beloved")) { mutableListOf() } += HaremMember(
                    h.method_25926("entity"), class_2960(h.method_10558("dimension")), h.method_10574("health"), h.method_10537("loveExpiresAt"),
                )
            }
            for (d in compounds(tag, DEBTS)) {
                val entity = d.method_25926("entity")
                debtBook[entity] = TitheDebt(entity, d.method_10583("amount"), d.method_25926("creditor"), d.method_10537("createdAt"))
            }
            for (m in compounds(tag, MEMORIES)) {
                memories[m.method_25926("player")] = SoulWorldMemory(m.method_10577("everAttuned"), m.method_10574("charge"))
            }
        }
    }
}
