package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CrisisState
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.charm.BreedingExecutor
import io.github.zallenex.hexlove.fx.BondFx
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.spell.SpellCtx
import io.github.zallenex.hexlove.spell.cast.SpellPacify
import net.minecraft.class_1308
import net.minecraft.class_1799
import net.minecraft.class_2392
import net.minecraft.class_2398
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419

/**
 * Бунт существа: создание [CrisisState], покорение игроком, кормёжка впустую
 * и реплики существа в бунте.
 */
object ZallenexCrisis {

    /**
     * Both inflict paths add this to the current time for nextSpeechAt, so a new crisis starts with
     * nextSpeechAt 20 ticks after since.
     */
    private const val FIRST_SPEECH_DELAY = 20L

    /** Имя покорителя, если его не удалось найти среди игроков на сервере. */
    private const val DEFAULT_CHARMER_NAME = "дружок"

    /** Бунт от заклинания: только для умиротворяемых мобов и только если бунта ещё нет. */
    fun inflict(ctx: SpellCtx) {
        val mob = ctx.target as? class_1308 ?: return
        if (!SpellPacify.canPacify(mob)) return
        // Without this check a repeat cast would overwrite the existing CrisisState and restart
        // its timestamps.
        if (ThreadStore.crisis(mob) != null) return
        val now = ctx.level.method_8510()
        ThreadStore.setCrisis(mob, CrisisState(since = now, nextSpeechAt = now + FIRST_SPEECH_DELAY))
    }

    /** Бунт без проверки [SpellPacify.canPacify]; повторный вызов существующий бунт не трогает. */
    fun inflictOnGraft(level: class_3218, mob: class_1308) {
        if (ThreadStore.crisis(mob) != null) return
        val now = level.method_8510()
        ThreadStore.setCrisis(mob, CrisisState(since = now, nextSpeechAt = now + FIRST_SPEECH_DELAY))
    }

    /**
     * Покорение: отмечает покорителя в [CrisisState] и сразу кладёт бессрочный
     * [LoveBond] к игроку, затем сердечки, стрелка, звук и реплика радости.
     */
    fun charm(level: class_3218, mob: class_1308, player: class_3222) {
        ThreadStore.charmCrisis(mob, player.method_5667())
        // Long.MAX_VALUE as the bond's time value means no real game time ever reaches it.
        BondStore.setLove(mob, LoveBond(player.method_5667(), Long.MAX_VALUE))
        BreedingExecutor.hearts(level, mob)
        BreedingExecutor.hearts(level, player)
        BondFx.loveArrow(level, player, mob)
        level.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(), HexloveSounds.CRYSTALLIZED_AFFECTION_BURST.value, class_3419.field_15254, 0.9f, 1.0f)
        // The same last argument as the charmed branch of speak, so keep the two in sync.
        CrisisTicker.show(level, mob, ZallenexVoice.charm(level.field_9229), 1714425890)
    }

    /** Существо съело предложенную еду впустую: частицы предмета, звук еды и реплика. */
    fun eatInVain(level: class_3218, mob: class_1308, stack: class_1799) {
        // Eight item particles from a one-item stack, placed at 70% of the mob's height, spread
        // 0.18/0.12/0.18, speed 0.04.
        level.method_14199(
            class_2392(class_2398.field_11218, stack.method_46651(1)),
            mob.method_23317(),
            mob.method_23318() + mob.method_17682() * 0.7,
            mob.method_23321(),
            8,
            0.18,
            0.12,
            0.18,
            0.04,
        )
        // The pitch varies per call, from 0.9 up to just under 1.1.
        level.method_43128(null, mob.method_23317(), mob.method_23318(), mob.method_23321(), class_3417.field_20614, class_3419.field_15254, 0.8f, 0.9f + level.field_9229.method_43057() * 0.2f)
        // The same last argument as the uncharmed branch of speak.
        CrisisTicker.show(level, mob, ZallenexVoice.meal(level.field_9229), 1712328724)
    }


    /**
     * Реплика текущего состояния: радость с именем покорителя, если существо
     * покорено, иначе реплика бунта. Фон бубла зависит от состояния.
     */
    fun speak(level: class_3218, mob: class_1308, charmed: Boolean) {
        val pool = if (charmed) {
            ZallenexVoice.joy(level.field_9229, resolveCharmerName(level, mob))
        } else {
            ZallenexVoice.crisis(level.field_9229)
        }
        CrisisTicker.show(level, mob, pool, if (charmed) 1714425890 else 1712328724)
    }

    private fun resolveCharmerName(level: class_3218, mob: class_1308): String {
        // Falls back when no charmer is recorded or the charmer is not currently in the server's
        // player list.
        val charmedBy = ThreadStore.crisis(mob)?.charmedBy ?: return DEFAULT_CHARMER_NAME
        val player = level.method_8503().method_3760().method_14602(charmedBy) ?: return DEFAULT_CHARMER_NAME
        return player.method_7334().name
    }
}
