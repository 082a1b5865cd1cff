/*
 * Keeps a mob standing still while it drips particles and now and then hurts itself, dropping one
 * Amethyst Dust item each time. Both checks always return true, so the goal runs until something
 * else stops it. The tick counter is reset at that point, so timing restarts from zero.
 */
package io.github.zallenex.hexlove.behavior.goals

import at.petrak.hexcasting.common.lib.HexItems

import java.util.EnumSet

import net.minecraft.class_1308
import net.minecraft.class_1352
import net.minecraft.class_1542
import net.minecraft.class_1799
import net.minecraft.class_2398
import net.minecraft.class_3218

/**
 * The weeping faerie's idle: stand still, bleed slowly away, and shed
 * Amethyst Dust — that last part literally.
 */
class WeepGoal(private val mob: class_1308) : class_1352(), HexloveGoal {
    private var ticks = 0

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18406))
    }

    override fun method_6264(): Boolean = true

    override fun method_6266(): Boolean = true

    override fun method_6270() {
        ticks = 0
    }

    override fun method_6268() {
        // Off a server level the tick returns early and ticks does not advance.
        val level = mob.method_37908() as? class_3218 ?: return
        mob.method_5942().method_6340()

        ticks++
        if (ticks % DRIP_INTERVAL == 0) {
            level.method_14199(
                class_2398.field_28079,
                mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.8, mob.method_23321(),
                3, 0.2, 0.10, 0.2, 0.0,
            )
        }

        // Shedding runs every 100 ticks, once per five drips; from 10 health, if each hit takes a
        // full point, it sheds seven times down to 3 and then only drips.
        if (ticks % SHED_INTERVAL != 0) return
        // Never bleed below the floor.
        if (mob.method_6032() <= FLOOR_HEALTH) return
        mob.method_5643(level.method_48963().method_48831(), SHED_DAMAGE)

        val dust = class_1542(level, mob.method_23317(), mob.method_23318() + mob.method_17682() * 0.5, mob.method_23321(), class_1799(HexItems.AMETHYST_DUST, 1))
        dust.method_18800(0.0, 0.12, 0.0)
        level.method_8649(dust)
    }

    private companion object {
        const val DRIP_INTERVAL = 20
        const val SHED_INTERVAL = 100
        const val SHED_DAMAGE = 1f
        const val FLOOR_HEALTH = 3f
    }
}
