package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.Hexlove

import net.minecraft.class_1299
import net.minecraft.class_6862
import net.minecraft.class_7924

/** The mod's entity-type tags (data/hexlove/tags/entity_types). */
object HexloveTags {
    /** Types a charm never takes hold of. */
    val CHARM_IMMUNE: class_6862<class_1299<*>> = entityTag("charm_immune")

    /** Types that are not bred by feeding. */
    val NOT_FOOD_BREEDABLE: class_6862<class_1299<*>> = entityTag("not_food_breedable")

    /** Types that never attack in melee. */
    val NO_MELEE: class_6862<class_1299<*>> = entityTag("no_melee")

    /** Types whose soul thread can't be drawn or pierced. */
    val THREAD_IMMUNE: class_6862<class_1299<*>> = entityTag("thread_immune")

    private fun entityTag(name: String): class_6862<class_1299<*>> = class_6862.method_40092(class_7924.field_41266, Hexlove.id(name))
}
