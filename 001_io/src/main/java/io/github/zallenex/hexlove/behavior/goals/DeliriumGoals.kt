package io.github.zallenex.hexlove.behavior.goals

import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657

/** Any living entity other than [mob] itself, except spectator or invulnerable players. */
internal fun isCompany(mob: class_1308, candidate: class_1309): Boolean =
    candidate !== mob &&
    candidate.method_5805() &&
    (candidate !is class_1657 || !candidate.method_7325() && !candidate.method_31549().field_7480)

/** Nearest entity within [radius] that counts as company, or `null` if there is none. */
internal fun class_1308.nearestCompany(radius: Double): class_1309? =
    method_37908()
        .method_8390(class_1309::class.java, method_5829().method_1014(radius)) { candidate ->
            isCompany(this, candidate)
    }
        .minByOrNull { it.method_5858(this) }
