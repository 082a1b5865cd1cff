package io.github.zallenex.hexlove.soul

import io.github.zallenex.hexlove.entity.SpeechBubble
import io.github.zallenex.hexlove.spell.SpellCtx
import net.minecraft.class_124
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_2350
import net.minecraft.class_243
import net.minecraft.class_2558
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_2680
import net.minecraft.class_3218
import net.minecraft.class_3222
import java.util.WeakHashMap

/**
 * Сообщения игроку, попавшему заклинанием в нотный блок или проигрыватель
 * (или в соседний с ними блок): бубл над блоком и строка в чате.
 */
object ZallenexMessages {

    // Ссылки к сообщениям. В бубле ссылка не кликабельна, поэтому там только
    // подсказка, а кликабельная ссылка (`…note.link.N`) уходит в чат.
    private val URLS = listOf(
        "https://youtu.be/3jWOyIcKz98?si=NatR4ZsNPMvMb6i1",
    )

    /** Число вариантов сообщения `message.hexlove.velmar.note.N`. */
    private const val MESSAGE_COUNT = 1

    /** Cooldown в серверных тиках. Защищает от спама. */
    private const val COOLDOWN = 15L

    /** Время жизни бубла. */
    private const val BUBBLE_LIFE = 300
    /**
     * Weak keys let an entry go away once the player object is no longer referenced, without
     * explicit removal.
     */
    private val lastSent = WeakHashMap<class_3222, Long>()

    /** Ищет музыкальный блок у точки попадания, проигрывает ноту у нотного блока и шлёт сообщение. */
    fun tryMusicBlock(ctx: SpellCtx) {
        val hit = ctx.hitBlock ?: return
        // The hit block takes priority over its neighbours, and neighbours are tried in direction
        // order with the first match winning. A miss returns here, before the cooldown is read or
        // set.
        val (pos, fiddle) = findMusicBlock(ctx.level, hit) ?: return
        val player = ctx.caster
        val level = ctx.level
        val now = level.method_8510()
        val last = lastSent[player]
        // With a send at tick 100, a hit at 114 is ignored and one at 115 goes through.
        if (last != null && now - last < COOLDOWN) return
        lastSent[player] = now
        if (fiddle) level.method_8427(pos, class_2246.field_10179, 0, 0)
        // idx runs from 0 to MESSAGE_COUNT - 1, but the keys are 1-based, hence idx + 1. URLS is
        // indexed the same way, so an index past its end gives no link and no hint.
        val idx = level.field_9229.method_43048(MESSAGE_COUNT)
        val text = class_2561.method_43471("message.hexlove.velmar.note.${idx + 1}")
        val url = URLS.getOrNull(idx)
        // Бубл: текст + подсказка про ссылку в чате, без кликабельности.
        val bubble = class_2561.method_43473().method_10852(text)
        if (url != null) {
            bubble.method_10852(class_2561.method_43470("\n"))
                .method_10852(class_2561.method_43471("message.hexlove.velmar.note.hint"))
        }
        // Centred over the block, 1.1 blocks above its base.
        SpeechBubble.at(
            level,
            class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.1, pos.method_10260() + 0.5),
            bubble,
            life = BUBBLE_LIFE,
            background = 1714626560,
        )
        // The same text object goes into both the bubble and the chat line.
        val line = class_2561.method_43473().method_10852(text).method_27692(class_124.field_1065)
        if (url != null) line.method_10852(class_2561.method_43470("  ")).method_10852(link(idx, url))
        player.method_43496(line)
    }

    /** Позиция музыкального блока в [at] или по соседству и признак «нотный блок». */
    private fun findMusicBlock(level: class_3218, at: class_2338): Pair<class_2338, Boolean>? =
        classify(level, at)?.let { at to it }
            ?: class_2350.values()
            .firstNotNullOfOrNull { dir ->
                at.method_10093(dir).let { next -> classify(level, next)?.let { next to it } }
            }

    /** `true` — нотный блок, `false` — проигрыватель, `null` — ни то ни другое. */
    private fun classify(level: class_3218, pos: class_2338): Boolean? {
        val state: class_2680 = level.method_8320(pos)
        return when {
            state.method_27852(class_2246.field_10179) -> true
            state.method_27852(class_2246.field_10223) -> false
            else -> null
        }

    }

    /** Подчёркнутая кликабельная ссылка с подсказкой при наведении. */
    private fun link(index: Int, url: String): class_2561 =
        class_2561.method_43471("message.hexlove.velmar.note.link.${index + 1}")
            .method_27694 { it.method_30938(true).method_10958(class_2558(class_2558.class_2559.field_11749, url)).method_10949(class_2568(class_2568.class_5247.field_24342, class_2561.method_43471("message.hexlove.velmar.note.open"))) }
}
