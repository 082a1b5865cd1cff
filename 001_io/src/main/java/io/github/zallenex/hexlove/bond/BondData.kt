/*
 * Holds one entity's HexLove states in nullable slots and turns them into one NBT compound and
 * back. save writes a sub-compound under a fixed key for each slot that is set. load reads back
 * only the keys present and leaves every other slot as it was, and copyFrom chains the two.
 * isEmpty is true exactly when save would write nothing. The private helpers timed, uuid and sub
 * give the time-limited states a shared layout and keep optional keys optional on both sides.
 */
package io.github.zallenex.hexlove.bond

import java.util.UUID

import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2519
import net.minecraft.class_2960

/**
 * Every HexLove state one entity carries: the thread states ([ThreadStore]) and the bonds
 * ([BondStore]). [save] and [load] round-trip all of it, so the compound can ride in a Soul
 * Thread, across a conversion or a respawn.
 */
class BondData {
    /**
     * Each slot is null when its state is absent, and save then writes no key for it.
     */
    var trance: TranceState? = null
    var hollow: HollowState? = null
    var graft: GraftState? = null
    var crisis: CrisisState? = null
    var love: LoveBond? = null
    var jealousy: JealousyBond? = null
    var heartbreak: HeartbreakState? = null
    var siren: SirenState? = null
    var courtship: CourtshipState? = null
    var phantomIdeal: PhantomIdealState? = null
    var pheromone: PheromoneState? = null
    /** Integrity of a native soul put back into its body; null when never measured. */
    var soulIntegrity: Int? = null
    /** Set once a trance was snapped. */
    var threadScarred: Boolean = false

    /** True when nothing is held, so nothing needs saving. */
    fun isEmpty(): Boolean =
        trance == null && hollow == null && graft == null && crisis == null && love == null &&
            jealousy == null && heartbreak == null && siren == null && courtship == null &&
            phantomIdeal == null && pheromone == null && soulIntegrity == null && !threadScarred

    /** Takes over every slot [other] holds. */
    fun copyFrom(other: BondData) = load(other.save())

    /** Writes every slot that is set, one sub-compound per slot. */
    fun save(): class_2487 {
        val tag = class_2487()
        trance?.let { s ->
            tag.method_10566(TRANCE, class_2487().apply {
                // holder and anchor are left out when null; on load, uuid and the containsKey
                // check turn the missing keys back into null.
                s.holder?.let { method_25927("holder", it) }
                // The position is packed into one long and unpacked with class_2338.method_10092
                // on load.
                s.anchor?.let { method_10544("anchor", it.method_10063()) }
                method_10544("since", s.since)
            })
        }
        hollow?.let { tag.method_10566(HOLLOW, class_2487().apply { method_10544("since", it.since) }) }
        graft?.let { g ->
            tag.method_10566(GRAFT, class_2487().apply {
                // donor is written in its string form and parsed back by class_2960's constructor.
                method_10582("donor", g.donor.toString())
                // Desires become a list of string tags holding the enum names; load reads list
                // type 8 and drops any name that no longer matches a Desire.
                method_10566("desires", g.desires.mapTo(class_2499()) { class_2519.method_23256(it.name) })
                method_10569("integrity", g.integrity)
                g.ownerId?.let { method_25927("owner", it) }
                method_10556("unstable", g.unstable)
            })
        }
        crisis?.let { c ->
            tag.method_10566(CRISIS, class_2487().apply {
                method_10544("since", c.since)
                method_10544("nextSpeechAt", c.nextSpeechAt)
                method_10556("charmed", c.charmed)
                c.charmedBy?.let { method_25927("charmedBy", it) }
            })
        }
        // love and jealousy extend the shared timed layout of target plus expiresAt with one extra
        // field each.
        love?.let { b ->
            tag.method_10566(LOVE, timed(b.target, b.expiresAt).apply { method_10556("permanent", b.permanent) })
        }
        jealousy?.let { b ->
            tag.method_10566(JEALOUSY, timed(b.target, b.expiresAt).apply { method_10544("lastAttack", b.lastAttackTick) })
        }
        // heartbreak and pheromone pass a null target, so their compound holds only expiresAt.
        heartbreak?.let { tag.method_10566(HEARTBREAK, timed(null, it.expiresAt)) }
        // Siren's caller, like phantomIdeal's ideal further down, is stored under the common
        // target key and read back from it.
        siren?.let { tag.method_10566(SIREN, timed(it.caller, it.expiresAt)) }
        courtship?.let { c ->
            tag.method_10566(COURTSHIP, timed(c.mate, c.expiresAt).apply {
                // kind is stored by its enum name and rebuilt with CourtshipKind.valueOf.
                method_10582("kind", c.kind.name)
                method_10569("offspring", c.offspring)
                method_10556("leader", c.leader)
                method_10569("contact", c.contactTicks)
            })
        }
        phantomIdeal?.let { tag.method_10566(PHANTOM_IDEAL, timed(it.ideal, it.expiresAt)) }
        pheromone?.let { tag.method_10566(PHEROMONE, timed(null, it.expiresAt)) }
        soulIntegrity?.let { tag.method_10569(SOUL_INTEGRITY, it) }
        // Only a true flag is written, which matches isEmpty's test.
        if (threadScarred) tag.method_10556(SCARRED, true)
        return tag
    }

    /**
     * Sets every slot [tag] holds; a slot it lacks keeps its value, so a soul's bonds can be laid
     * over a body that is, say, still hollow.
     */
    fun load(tag: class_2487) {
        // Each sub call yields null when its key is absent, and ?.let then keeps the current slot;
        // a present key always replaces it.
        sub(tag, TRANCE) {
            // A missing holder comes back as null through uuid, and anchor is null unless its key
            // exists.
            TranceState(uuid(it, "holder"), if (it.method_10545("anchor")) class_2338.method_10092(it.method_10537("anchor")) else null, it.method_10537("since"))
        }?.let { trance = it }
        sub(tag, HOLLOW) { HollowState(it.method_10537("since")) }?.let { hollow = it }
        sub(tag, GRAFT) {
            GraftState(
                class_2960(it.method_10558("donor")),
                it.method_10554("desires", 8).mapNotNullTo(mutableSetOf()) { e -> runCatching { Desire.valueOf(e.method_10714()) }.getOrNull() },
                it.method_10550("integrity"),
                uuid(it, "owner"),
                it.method_10577("unstable"),
            )
        }?.let { graft = it }
        sub(tag, CRISIS) {
            CrisisState(it.method_10537("since"), it.method_10537("nextSpeechAt"), it.method_10577("charmed"), uuid(it, "charmedBy"))
        }?.let { crisis = it }
        // The timed bonds read target with method_25926 directly, unlike the optional UUIDs above
        // that go through uuid.
        sub(tag, LOVE) { LoveBond(it.method_25926("target"), it.method_10537("expiresAt"), it.method_10577("permanent")) }?.let { love = it }
        sub(tag, JEALOUSY) { JealousyBond(it.method_25926("target"), it.method_10537("expiresAt"), it.method_10537("lastAttack")) }?.let { jealousy = it }
        sub(tag, HEARTBREAK) { HeartbreakState(it.method_10537("expiresAt")) }?.let { heartbreak = it }
        sub(tag, SIREN) { SirenState(it.method_25926("target"), it.method_10537("expiresAt")) }?.let { siren = it }
        sub(tag, COURTSHIP) {
            CourtshipState(
                it.method_25926("target"), CourtshipKind.valueOf(it.method_10558("kind")), it.method_10550("offspring"),
                it.method_10537("expiresAt"), it.method_10577("leader"), it.method_10550("contact"),
            )
        }?.let { courtship = it }
        sub(tag, PHANTOM_IDEAL) { PhantomIdealState(it.method_25926("target"), it.method_10537("expiresAt")) }?.let { phantomIdeal = it }
        sub(tag, PHEROMONE) { PheromoneState(it.method_10537("expiresAt")) }?.let { pheromone = it }
        // Set only when the key is present, so an absent key keeps the current value, null
        // included.
        if (tag.method_10545(SOUL_INTEGRITY)) soulIntegrity = tag.method_10550(SOUL_INTEGRITY)
        // Can only set the flag; a tag without it leaves an earlier scar in place.
        if (tag.method_10577(SCARRED)) threadScarred = true
    }

    /**
     * Builds the compound shared by the time-limited states. For example, timed(null, 500) holds
     * only expiresAt = 500.
     */
    private fun timed(target: UUID?, expiresAt: Long) = class_2487().apply {
        target?.let { method_25927("target", it) }
        method_10544("expiresAt", expiresAt)
    }

    /**
     * Returns null unless the tag holds a UUID under key.
     */
    private fun uuid(tag: class_2487, key: String): UUID? = if (tag.method_25928(key)) tag.method_25926(key) else null

    /**
     * read is called only when key exists; otherwise a state would be built from an empty
     * compound's defaults.
     */
    private fun <T> sub(tag: class_2487, key: String, read: (class_2487) -> T): T? =
        if (tag.method_10545(key)) read(tag.method_10562(key)) else null

    /**
     * These strings are the saved format. A renamed key leaves older saves' entries unread, so
     * load keeps that slot as it was.
     */
    private companion object {
        const val TRANCE = "trance"
        const val HOLLOW = "hollow"
        const val GRAFT = "graft"
        const val CRISIS = "crisis"
        const val LOVE = "love"
        const val JEALOUSY = "jealousy"
        const val HEARTBREAK = "heartbreak"
        const val SIREN = "siren"
        const val COURTSHIP = "courtship"
        const val PHANTOM_IDEAL = "phantomIdeal"
        const val PHEROMONE = "pheromone"
        const val SOUL_INTEGRITY = "soulIntegrity"
        const val SCARRED = "threadScarred"
    }
}
