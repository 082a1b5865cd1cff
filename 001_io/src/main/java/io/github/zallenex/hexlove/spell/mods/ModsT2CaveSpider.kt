package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.spell.ModSpec
import io.github.zallenex.hexlove.spell.SpellForm
import io.github.zallenex.hexlove.spell.SpellShape
import io.github.zallenex.hexlove.spell.TrailStyle

/**
 * Cave-spider mods. On hit, the struck creature is poisoned and a harpoon
 * tether starts; a beam pulls along its length while active, and a spell that
 * ends on a solid block without hitting anything tethers to that point.
 */
val ModsT2CaveSpider: ModSpec.() -> Unit = {
    form = SpellForm.TOUCH
    trail = TrailStyle.WEB
    shape = SpellShape.SEGMENTED
    damage(1.0)

    onHit(ModsT2CaveSpiderHit)
    onTick(ModsT2CaveSpiderTick)
    onEnd(ModsT2CaveSpiderEnd)
}
