/*
 * Renders the display entity's item: method_49921 picks the render state, which the base renderer
 * hands to method_49052, where the pose stack is half-turned and the item from that state is drawn
 * with the caller's light.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.entity.OpeningHeartDisplay
import kotlin.math.PI
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_5617
import net.minecraft.class_7833
import net.minecraft.class_8113
import net.minecraft.class_8138
import net.minecraft.class_918

/** Draws the display's item with its own transform, turned half a turn about the vertical axis. */
class OpeningHeartRenderer(context: class_5617.class_5618) :
    class_8138<OpeningHeartDisplay, class_8113.class_8122.class_8226>(context) {

    private val itemRenderer: class_918 = context.method_32168()

    /**
     * requireNotNull throws IllegalArgumentException if the entity has no state yet, rather than
     * passing null on.
     */
    override fun method_49921(entity: OpeningHeartDisplay): class_8113.class_8122.class_8226 =
        requireNotNull(entity.method_49782())

    override fun method_49052(
        entity: OpeningHeartDisplay,
        state: class_8113.class_8122.class_8226,
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        partialTick: Float
    ) {
        // PI radians is 180 degrees; it must come before the item draw so the turn applies to it.
        poseStack.method_22907(class_7833.field_40716.rotation(PI.toFloat()))
        // Light comes from the caller, the overlay is a fixed constant, and the entity's level and
        // method_5628 value are passed through.
        itemRenderer.method_23178(
            state.comp_1322(),
            state.comp_1323(),
            packedLight,
            class_4608.field_21444,
            poseStack,
            buffer,
            entity.method_37908(),
            entity.method_5628()
        )
    }
}
