/*
 * Holds entity predicates that the desire goals use to filter quarry, with the player test shared
 * by LIVING_FOLK and PLAYERS.
 */
package io.github.zallenex.hexlove.behavior.goals

import io.github.zallenex.hexlove.entity.DummyPhysiology

import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1646
import net.minecraft.class_1657

/** Quarry predicates shared by the desire goals. */
object Quarry {
    private fun isSelectablePlayer(entity: class_1309): Boolean {
        // Any entity that is not a class_1657 fails, so non-players never pass this test.
        val player = entity as? class_1657 ?: return false
        return !player.method_7325() && !player.method_31549().field_7480
    }

    /** Selectable players and villagers. */
    val LIVING_FOLK: (class_1309) -> Boolean = { isSelectablePlayer(it) || it is class_1646 }

    val PLAYERS: (class_1309) -> Boolean = ::isSelectablePlayer

    val UNDEAD: (class_1309) -> Boolean = { it.method_6046() == class_1310.field_6289 }

    val HOSTILE: (class_1309) -> Boolean = { DummyPhysiology.hostileBody(it) }
}
