package io.github.zallenex.hexlove.client

/**
 * Client-side mirror of the plagued-mob entity ids, replaced wholesale by each snapshot.
 */
object ClientSpellMarks {
    /**
     * Replaces the whole set, so ids missing from the list stop counting as plagued.
     */
    fun setSnapshot(plagueList: List<Int>) {
        plague.clear(); plague.addAll(plagueList)
    }

    private val plague = HashSet<Int>()

    fun isPlagued(entityId: Int) = entityId in plague
    /**
     * Live set, reflecting later snapshots.
     */
    fun plaguedIds(): Set<Int> = plague
    fun clearAll() { plague.clear() }
}
