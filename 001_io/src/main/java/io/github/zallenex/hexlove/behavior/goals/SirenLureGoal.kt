/*
 * Draws the mob toward whatever entity callerSupplier yields. The supplier is asked only when
 * starting; after that the cached caller is followed until it fails method_5805.
 */
package io.github.zallenex.hexlove.behavior.goals

import java.util.EnumSet
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1352

class SirenLureGoal(
    private val mob: class_1308,
    private val callerSupplier: () -> class_1309?,
    private val speed: Double = 1.0,
) : class_1352(), HexloveGoal {
    private var caller: class_1309? = null

    init {
        method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406))
    }

    override fun method_6264(): Boolean {
        val found = callerSupplier() ?: return false
        caller = found
        return true
    }

    override fun method_6266(): Boolean = caller?.method_5805() ?: false

    override fun method_6270() {
        caller = null
        mob.method_5942().method_6340()
    }

    override fun method_6268() {
        val current = caller ?: return
        mob.method_5988().method_6226(current, 30f, 30f)
        // A squared distance of 4.0 is two blocks: at three blocks (9) it pursues, and closer in
        // it calls method_6340 instead of pursuing.
        if (mob.method_5858(current) > 4.0) {
            mob.pursue(current, speed)
        } else {
            mob.method_5942().method_6340()
        }
    }
}
