package io.github.zallenex.hexlove.entity.spell

import io.github.zallenex.hexlove.spell.SpellCtx

import net.minecraft.class_1297
import net.minecraft.class_1309

private class SpellBoltEntityFindDropHitCandidates1(
    private val ctx: SpellCtx, private val outer: SpellBoltEntity
) : (class_1297) -> Boolean {
    override fun invoke(e: class_1297): Boolean {
        // Only class_1309 entities other than the caster qualify.
        if (e !is class_1309 || e === ctx.caster) return false
        // Ids already in hitEntities are excluded, so repeat calls skip them.
        if (e.method_5628() in outer.hitEntities) return false
        return e.method_5805()
    }
}
