package io.github.zallenex.hexlove.spell.mods

import io.github.zallenex.hexlove.entity.MiniIronGolem
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellFx
import io.github.zallenex.hexlove.spell.cast.SpellImpact
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_243

/**
 * On hit: 3s of mining fatigue on the target, then once per spell a 1-in-5 chance to spawn a
 * Mini Iron Golem at the target that remembers the caster as its summoner.
 */
internal object IronGolemOnHit : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Fatigue is applied on every hit, before the once gate. 60 ticks is the 3 seconds.
        SpellImpact.effect(target, class_1294.field_5901, 60, 2)
        // The once slot is used up before the roll, so a failed roll on the first hit means no
        // golem from later hits.
        if (!SpellImpact.once(ctx, "iron_golem_spawn")) return
        // nextInt(5) gives 0 to 4; only 0 goes on, a 1-in-5 chance.
        if (ctx.level.field_9229.method_43048(5) != 0) return
        // If creation returns null, nothing spawns and the once slot stays spent.
        val golem = (HexloveEntities.MINI_IRON_GOLEM.value as class_1299<MiniIronGolem>).method_5883(ctx.level) ?: return
        val at = target.method_19538()
        golem.method_5814(at.field_1352, at.field_1351, at.field_1350)
        golem.rememberSummoner(ctx.caster.method_5667())
        ctx.level.method_8649(golem)
        SpellFx.ring(ctx.level, at.method_1031(0.0, 0.1, 0.0), class_243(0.0, 1.0, 0.0), 1.2, 0xC8CBD1, 16)
    }
}
