/*
 * Turns a caller-supplied random source into localized speech for four mood categories. Each
 * public call deals one entry from that category's Bag and maps its translation keys to text, one
 * element per line. A Bag shuffles its entries, hands them out one per call and reshuffles only
 * once it is drained. Because the bags are fields of a singleton object, their progress carries
 * over between every caller. Joy differs from the other categories only in passing the player's
 * name as an argument for keys listed in JOY_NAMED_KEYS.
 */
package io.github.zallenex.hexlove.soul

import net.minecraft.class_2561
import net.minecraft.class_5819

/**
 * Speech lines for each mood category. Each entry is an ordered sequence of lines
 * spoken together. Entries are handed out from a "bag", so no entry repeats until
 * every other entry of its category has been used.
 */
object ZallenexVoice {

    /**
     * Twenty-three entries. fear_of_what and hate_ignoring are the only multi-line ones here, and
     * each yields three lines in one call, in the listed order.
     */
    private val CRISIS_BAG = Bag(
        listOf(
            keysOf("speech.hexlove.zallenex.crisis.why_live"),
            keysOf("speech.hexlove.zallenex.crisis.not_the_same"),
            keysOf("speech.hexlove.zallenex.crisis.never_funny_again"),
            keysOf("speech.hexlove.zallenex.crisis.no_one_will_care"),
            keysOf("speech.hexlove.zallenex.crisis.better_not_try"),
            keysOf("speech.hexlove.zallenex.crisis.failure_ok_but"),
            keysOf("speech.hexlove.zallenex.crisis.want_someone_to_say"),
            keysOf("speech.hexlove.zallenex.crisis.scared_to_start"),
            keysOf(
                "speech.hexlove.zallenex.crisis.fear_of_what",
                "speech.hexlove.zallenex.crisis.fear_of_what_2",
                "speech.hexlove.zallenex.crisis.fear_of_what_3",
            ),
            keysOf("speech.hexlove.zallenex.crisis.mic_excuses"),
            keysOf("speech.hexlove.zallenex.crisis.they_will_be_disappointed"),
            keysOf("speech.hexlove.zallenex.crisis.sad"),
            keysOf("speech.hexlove.zallenex.crisis.if_not_for_fears"),
            keysOf("speech.hexlove.zallenex.crisis.could_have_done_so_much"),
            keysOf(
                "speech.hexlove.zallenex.crisis.hate_ignoring",
                "speech.hexlove.zallenex.crisis.hate_ignoring_2",
                "speech.hexlove.zallenex.crisis.hate_ignoring_3",
            ),
            keysOf("speech.hexlove.zallenex.crisis.why_so_stupid"),
            keysOf("speech.hexlove.zallenex.crisis.dont_want_to_work"),
            keysOf("speech.hexlove.zallenex.crisis.dont_want_to_age"),
            keysOf("speech.hexlove.zallenex.crisis.dont_want_to_die"),
            keysOf("speech.hexlove.zallenex.crisis.never_will_be_read"),
            keysOf("speech.hexlove.zallenex.crisis.just_a_natashka"),
            keysOf("speech.hexlove.zallenex.crisis.i_am_nobody"),
            keysOf("speech.hexlove.zallenex.crisis.want_to_be_who_i_was"),
        ),
    )

    /**
     * Ten single-line entries, so a full round of meal calls takes ten calls before any entry can
     * come back.
     */
    private val MEAL_BAG = Bag(
        listOf(
            keysOf("speech.hexlove.zallenex.meal.ablblbl"),
            keysOf("speech.hexlove.zallenex.meal.wont_help"),
            keysOf("speech.hexlove.zallenex.meal.nice_but_sorry"),
            keysOf("speech.hexlove.zallenex.meal.your_trashcan"),
            keysOf("speech.hexlove.zallenex.meal.not_polite"),
            keysOf("speech.hexlove.zallenex.meal.please_stop"),
            keysOf("speech.hexlove.zallenex.meal.stop_it"),
            keysOf("speech.hexlove.zallenex.meal.need_to_be_alone"),
            keysOf("speech.hexlove.zallenex.meal.not_the_same_go_away"),
            keysOf("speech.hexlove.zallenex.meal.dont_like_it"),
        ),
    )

    /**
     * With two entries, refill makes a single swap decision, giving either the listed order or its
     * reverse. Calls one, three, five and so on each begin with a fresh shuffle.
     */
    private val CHARM_BAG = Bag(
        listOf(
            keysOf("speech.hexlove.zallenex.charm.eyes_opened"),
            keysOf("speech.hexlove.zallenex.charm.wow_i_get_it"),
        ),
    )

    // The joy keys that take the player's name as an argument. The rest are plain lines.
    private val JOY_NAMED_KEYS = setOf(
        "speech.hexlove.zallenex.joy.together_forever",
        "speech.hexlove.zallenex.joy.you_are_the_best",
        "speech.hexlove.zallenex.joy.thanks_to_you",
        "speech.hexlove.zallenex.joy.you_can_do_it",
    )

    /**
     * Nineteen single-line entries. All four named keys appear here, and their membership is
     * tested key by key when a joy entry is dealt.
     */
    private val JOY_BAG = Bag(
        listOf(
            keysOf("speech.hexlove.zallenex.joy.together_forever"),
            keysOf("speech.hexlove.zallenex.joy.downloaded_me"),
            keysOf("speech.hexlove.zallenex.joy.you_are_the_best"),
            keysOf("speech.hexlove.zallenex.joy.dont_have_to_be_the_old"),
            keysOf("speech.hexlove.zallenex.joy.pretty_voice"),
            keysOf("speech.hexlove.zallenex.joy.thanks_to_you"),
            keysOf("speech.hexlove.zallenex.joy.you_really_like_it"),
            keysOf("speech.hexlove.zallenex.joy.tell_everyone"),
            keysOf("speech.hexlove.zallenex.joy.you_can_do_it"),
            keysOf("speech.hexlove.zallenex.joy.moon_cheese"),
            keysOf("speech.hexlove.zallenex.joy.adventure"),
            keysOf("speech.hexlove.zallenex.joy.help_pacify_mobs"),
            keysOf("speech.hexlove.zallenex.joy.should_i_return"),
            keysOf("speech.hexlove.zallenex.joy.house_by_the_river"),
            keysOf("speech.hexlove.zallenex.joy.you_will_manage"),
            keysOf("speech.hexlove.zallenex.joy.glad_with_you"),
            keysOf("speech.hexlove.zallenex.joy.death_is_scary_but"),
            keysOf("speech.hexlove.zallenex.joy.together_we_can"),
            keysOf("speech.hexlove.zallenex.joy.we_are_cool"),
        ),
    )

    /** Picks the next sequence of lines for the given category. */
    fun crisis(random: class_5819): List<class_2561> = CRISIS_BAG.next(random).map(::translate)

    fun meal(random: class_5819): List<class_2561> = MEAL_BAG.next(random).map(::translate)

    fun charm(random: class_5819): List<class_2561> = CHARM_BAG.next(random).map(::translate)

    /** Joy lines, substituting the player's name into the named ones. */
    fun joy(random: class_5819, playerName: String): List<class_2561> =
        JOY_BAG.next(random).map { key ->
            if (key in JOY_NAMED_KEYS) class_2561.method_43469(key, playerName) else translate(key)
        }

    /**
     * Builds text from a key with no arguments. Every category except the named joy keys goes
     * through here.
     */
    private fun translate(key: String): class_2561 = class_2561.method_43471(key)

    /**
     * A "bag of shuffled indices": shuffle all items, hand them out one at a time, and refill
     * when empty. So every item is used exactly once before any repeats, with order randomised.
     */
    private class Bag<T>(private val items: List<T>) {
        // Entries left in the current round, front first. It is empty before the first call and
        // after each round ends.
        private val queue = ArrayDeque<T>()

        // Refilling lazily means nothing is shuffled until the first request, and each refill uses
        // the random source passed to that call.
        fun next(random: class_5819): T {
            if (queue.isEmpty()) refill(random)
            return queue.removeFirst()
        }

        private fun refill(random: class_5819) {
            // Shuffles positions rather than the items themselves, so the shared items list is
            // never reordered.
            val order = items.indices.toMutableList()
            // Fisher–Yates shuffle.
            for (i in order.lastIndex downTo 1) {
                // The swap stays in bounds only if method_43048(i + 1) returns a value from 0 to
                // i. For three items, i runs 2 then 1, drawing from three and then two choices.
                val j = random.method_43048(i + 1)
                val tmp = order[i]
                order[i] = order[j]
                order[j] = tmp
            }
            // With an empty items list nothing is added here, and the removeFirst in next then
            // throws.
            for (idx in order) queue.addLast(items[idx])
        }
    }

    /**
     * One argument gives a single-line entry; several give lines spoken together in argument
     * order.
     */
    private fun keysOf(vararg keys: String): List<String> = keys.toList()
}
