/*
 * Shows a Soul Thread's contents: the display name carries the donor's name, and a filled thread's
 * tooltip lists its integrity, the name the soul remembers and at most one damage warning. All
 * values are read back from the stack through ThreadData.
 */
package io.github.zallenex.hexlove.item

import io.github.zallenex.hexlove.soul.SoulThreadColours
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_2583

/**
 * Soul Thread — holds a soul drawn out by [ResonanceTuningForkItem]; its contents are read and
 * written through [ThreadData].
 */
class SoulThreadItem(properties: class_1792.class_1793) : class_1792(properties) {

    override fun method_7864(stack: class_1799): class_2561 {
        // A null donor name, as on an empty thread, falls back to the item's plain name.
        val donor = ThreadData.donorName(stack) ?: return super.method_7864(stack)
        return class_2561.method_43469("item.hexlove.soul_thread.named", donor)
    }

    override fun method_7851(
        stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836
    ) {
        // An empty thread adds none of the thread lines, only the base tooltip.
        if (!ThreadData.isFilled(stack)) return super.method_7851(stack, level, tooltip, flag)
        val integrity = ThreadData.integrity(stack)
        // The colour comes from both donor id and integrity, so threads from different donors can
        // tint differently.
        tooltip.add(
            class_2561.method_43469("item.hexlove.soul_thread.integrity", integrity)
                .method_27696(class_2583.field_24360.method_36139(SoulThreadColours.filament(ThreadData.donorId(stack), integrity)))
        )
        // The name the soul carried, if any.
        ThreadData.name(stack)?.let {
            tooltip.add(
                class_2561.method_43469("item.hexlove.soul_thread.remembers", it)
                    .method_27695(class_124.field_1080, class_124.field_1056)
            )
        }
        // Only one warning shows: 23 or below reads shattered, 24 to 40 frayed (e.g. 30), and 41
        // or above shows none.
        if (integrity <= 23) tooltip.add(
            class_2561.method_43471("item.hexlove.soul_thread.shattered").method_27692(class_124.field_1061)
        ) else if (integrity <= 40) tooltip.add(
            class_2561.method_43471("item.hexlove.soul_thread.frayed").method_27692(class_124.field_1065)
        )
        super.method_7851(stack, level, tooltip, flag)
    }
}
