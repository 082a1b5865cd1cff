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
 * Iron golem: the touched mob gets Mining Fatigue III for three seconds, and once per cast
 * there is a one-in-five chance a mini iron golem rises on the spot.
 */
internal object IronGolemSpawn : (SpellCtx) -> Unit {
    override fun invoke(ctx: SpellCtx) {
        val target = ctx.target ?: return
        // Amplifier 2 is level III, for 60 ticks.
        SpellImpact.effect(target, class_1294.field_5901, 60, 2)
        // once() is evaluated first, so the roll happens at most once per cast. A failed roll
        // still uses up that cast's single chance.
        if (SpellImpact.once(ctx, "iron_golem_spawn") && ctx.level.field_9229.method_43048(5) == 0) {
            val level = ctx.level
            val golem = (HexloveEntities.MINI_IRON_GOLEM.value as class_1299<MiniIronGolem>)
                .method_5883(level) ?: return
            golem.method_5814(target.method_23317(), target.method_23318(), target.method_23321())
            golem.rememberSummoner(ctx.caster.method_5667())         // the golem remembers who raised it
            level.method_8649(golem)
            SpellFx.ring(level, target.method_19538().method_1031(0.0, 0.1, 0.0),
                class_243(0.0, 1.0, 0.0), 1.2, 0xC8CBD1, 16)
        }
    }
}
