package io.github.zallenex.hexlove.soul

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_3489
import net.minecraft.class_6862

/**
 * Static per-donor diet table: what food a donor eats.
 * Keyed by the path of the donor's registry id (lowercase).
 */
object ThreadDiet {

    /**
     * Diet predicate: an item list AND/OR a tag list. Match passes when ANY
     * entry matches.
     */
    private class Diet(
        val items: Array<class_1792>,
        val tags: List<class_6862<class_1792>> = emptyList()
    ) {
        /**
         * Items are tested before tags and the first hit stops the search. A Diet with no items
         * and no tags never matches; bee relies on its tag list alone.
         */
        fun matches(stack: class_1799): Boolean =
            items.any { stack.method_31574(it) } || tags.any { stack.method_31573(it) }
    }

    /** Shared building blocks so the table reads cleanly. */
    private val SEEDS = Diet(
        arrayOf(
            class_1802.field_8317, // wheat seeds
            class_1802.field_8309, // beetroot seeds
            class_1802.field_8188, // melon seeds
            class_1802.field_8706  // pumpkin seeds
        )
    )
    /**
     * Unlike RAW_ANIMAL_MEAT, this also accepts cooked meat and rotten flesh.
     */
    private val MEAT = Diet(
        arrayOf(
            class_1802.field_8046, // beef
            class_1802.field_8176, // cooked beef
            class_1802.field_8389, // porkchop
            class_1802.field_8261, // cooked porkchop
            class_1802.field_8748, // mutton
            class_1802.field_8347, // cooked mutton
            class_1802.field_8726, // chicken
            class_1802.field_8544, // cooked chicken
            class_1802.field_8504, // rabbit
            class_1802.field_8752, // cooked rabbit
            class_1802.field_8511  // rotten flesh
        )
    )
    /**
     * Cat and ocelot get a narrower list of cod and salmon only, not this one.
     */
    private val RAW_FISH = Diet(
        arrayOf(
            class_1802.field_8429, // cod
            class_1802.field_8209, // salmon
            class_1802.field_8846, // tropical fish
            class_1802.field_8323  // pufferfish
        )
    )
    /**
     * This overlaps the raw entries of MEAT and all of RAW_FISH but leaves out cooked meat and
     * rotten flesh. Repeating items across lists is harmless because each list is checked on its
     * own.
     */
    private val RAW_ANIMAL_MEAT = Diet(
        arrayOf(
            class_1802.field_8046, // beef
            class_1802.field_8389, // porkchop
            class_1802.field_8748, // mutton
            class_1802.field_8504, // rabbit
            class_1802.field_8726, // chicken
            class_1802.field_8429, // cod
            class_1802.field_8209, // salmon
            class_1802.field_8846, // tropical fish
            class_1802.field_8323  // pufferfish
        )
    )
    private val WHEAT = Diet(arrayOf(class_1802.field_8861))

    /**
     * Keys must stay lowercase: lookups lowercase the path, so a key with capitals could never be
     * found. Diet instances may be shared between keys because a Diet holds no state.
     */
    private val TABLE: Map<String, Diet> = mapOf(
        "cow" to WHEAT, "mooshroom" to WHEAT,
        "sheep" to WHEAT, "goat" to WHEAT,
        // carrot, potato, beetroot
        "pig" to Diet(arrayOf(class_1802.field_8179, class_1802.field_8567, class_1802.field_8186)),
        "chicken" to SEEDS,
        "parrot" to SEEDS,
        // carrot, golden carrot, dandelion
        "rabbit" to Diet(arrayOf(class_1802.field_8179, class_1802.field_8071, class_1802.field_8491)),
        // wheat, sugar, apple, golden carrot, golden apple, hay block
        "horse" to Diet(arrayOf(class_1802.field_8861, class_1802.field_8479, class_1802.field_8279, class_1802.field_8071, class_1802.field_8463, class_1802.field_17528)),
        // wheat, sugar, apple, golden carrot, hay block
        "donkey" to Diet(arrayOf(class_1802.field_8861, class_1802.field_8479, class_1802.field_8279, class_1802.field_8071, class_1802.field_17528)),
        "mule" to Diet(arrayOf(class_1802.field_8861, class_1802.field_8479, class_1802.field_8279, class_1802.field_8071, class_1802.field_17528)),
        // wheat, hay block
        "llama" to Diet(arrayOf(class_1802.field_8861, class_1802.field_17528)),
        "trader_llama" to Diet(arrayOf(class_1802.field_8861, class_1802.field_17528)),
        // cactus
        "camel" to Diet(arrayOf(class_1802.field_17520)),
        // torchflower seeds
        "sniffer" to Diet(arrayOf(class_1802.field_42711)),
        "wolf" to MEAT,
        // cod, salmon
        "cat" to Diet(arrayOf(class_1802.field_8429, class_1802.field_8209)),
        "ocelot" to Diet(arrayOf(class_1802.field_8429, class_1802.field_8209)),
        "polar_bear" to RAW_FISH,
        // sweet berries, glow berries
        "fox" to Diet(arrayOf(class_1802.field_16998, class_1802.field_28659)),
        // bamboo
        "panda" to Diet(arrayOf(class_1802.field_8648)),
        "bee" to Diet(emptyArray(), listOf(class_3489.field_20344)),
        "chimera" to RAW_ANIMAL_MEAT,
        // seagrass
        "turtle" to Diet(arrayOf(class_1802.field_8158)),
        // tropical fish bucket
        "axolotl" to Diet(arrayOf(class_1802.field_8478)),
        // slime ball
        "frog" to Diet(arrayOf(class_1802.field_8777)),
        "tadpole" to Diet(arrayOf(class_1802.field_8777)),
        // warped fungus
        "strider" to Diet(arrayOf(class_1802.field_21988)),
        // crimson fungus
        "hoglin" to Diet(arrayOf(class_1802.field_21987)),
        "zoglin" to Diet(arrayOf(class_1802.field_21987)),
        // bread, carrot, potato, beetroot, wheat
        "villager" to Diet(arrayOf(class_1802.field_8229, class_1802.field_8179, class_1802.field_8567, class_1802.field_8186, class_1802.field_8861)),
        "wandering_trader" to Diet(arrayOf(class_1802.field_8229, class_1802.field_8179, class_1802.field_8567, class_1802.field_8186, class_1802.field_8861))
    )

    fun isFood(donorId: class_2960, stack: class_1799): Boolean {
        // A stack for which method_7960 holds is refused before the table is consulted, whatever
        // the donor.
        if (stack.method_7960()) return false
        // Only the path of the id is used, so a donor from any namespace whose path is "cow" gets
        // the cow diet. Donors without an entry never have food.
        val diet = TABLE[donorId.method_12832().lowercase()] ?: return false
        return diet.matches(stack)
    }

    // Whether the donor has an entry in the table at all.
    fun hasDiet(donorId: class_2960): Boolean = TABLE.containsKey(donorId.method_12832().lowercase())
}
