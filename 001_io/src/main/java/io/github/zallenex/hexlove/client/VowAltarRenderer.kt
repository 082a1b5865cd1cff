/*
 * Draws every non-empty slot of the altar as an item that flies in from the slot's approach
 * direction on an eased, lifted arc and then settles at a resting point. Before the ritual, slot 0
 * rests on one side of the approach line and every other slot on the opposite side. While
 * ritualProgress is positive, the resting points orbit the centre on a shrinking radius and rise.
 * All motion derives from world time plus the partial tick.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.block.entity.VowAltarBlockEntity
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5614
import net.minecraft.class_7833
import net.minecraft.class_811
import net.minecraft.class_827
import net.minecraft.class_918
import kotlin.math.cos
import kotlin.math.sin

class VowAltarRenderer(context: class_5614.class_5615) : class_827<VowAltarBlockEntity> {
    private val itemRenderer: class_918 = context.method_43335()

    override fun method_3569(
        altar: VowAltarBlockEntity,
        partialTick: Float,
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        packedOverlay: Int
    ) {
        val ritualProgress = altar.ritualProgress()
        // A missing world counts as time zero; adding partialTick keeps motion smooth between
        // ticks.
        val gameTime = (altar.method_10997()?.method_8510() ?: 0L).toDouble() + partialTick

        for (slot in 0 until altar.method_5439()) {
            val stack = altar.method_5438(slot)
            if (stack.method_7960()) {
                continue
            }

            val arrivalProgress = altar.offeringArrivalProgress(slot, gameTime)
            // Ease-out: an input of 0.5 gives 0.75 and 1 stays 1, so the item slows as it lands.
            val easedArrival = arrivalProgress * (2.0 - arrivalProgress)
            val approach = altar.offeringApproach(slot)
            // Swapping and negating the approach components turns it a quarter turn, giving the
            // sideways axis.
            val perpendicularX = -approach.field_1350
            val perpendicularZ = approach.field_1352
            val baseSide = if (slot == 0) 1.0 else -1.0
            val baseAngle = slot * Math.PI + if (ritualProgress > 0.0) gameTime * 0.22 else 0.0
            // The orbit radius shrinks from 0.34 to 0.34 × 0.14 ≈ 0.048 as progress reaches 1.
            val baseRadius = if (ritualProgress > 0.0) 0.34 * (1.0 - ritualProgress * 0.86) else 0.26

            val baseX = 0.5 + if (ritualProgress > 0.0) {
                cos(baseAngle) * baseRadius
            } else {
                perpendicularX * baseSide * baseRadius
            }
            // Rises 0.82 over the ritual and bobs ±0.045, with slots half a cycle apart.
            val baseY = 1.28 + ritualProgress * 0.82 + sin(gameTime * 0.14 + slot * Math.PI) * 0.045
            val baseZ = 0.5 + if (ritualProgress > 0.0) {
                sin(baseAngle) * baseRadius
            } else {
                perpendicularZ * baseSide * baseRadius
            }

            // The flight starts 1.18 out along the approach, offset 0.18 toward the slot's side.
            val startX = 0.5 + approach.field_1352 * 1.18 + perpendicularX * baseSide * 0.18
            val startY = 1.18
            val startZ = 0.5 + approach.field_1350 * 1.18 + perpendicularZ * baseSide * 0.18
            poseStack.method_22903()
            // The lift is zero at both ends of the flight and peaks at 0.48 halfway.
            val arcLift = sin(arrivalProgress * Math.PI) * 0.48
            poseStack.method_22904(
                startX + (baseX - startX) * easedArrival,
                startY + (baseY - startY) * easedArrival + arcLift,
                startZ + (baseZ - startZ) * easedArrival
            )
            // Grows from 0.42 to 0.48 during arrival.
            val scale = (0.42 + 0.06 * arrivalProgress).toFloat()
            poseStack.method_22905(scale, scale, scale)
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0f))
            val spin = gameTime * if (ritualProgress > 0.0) 10.0 else 1.5
            // Turns 10 degrees per tick during the ritual and 1.5 otherwise; the 180 offset keeps
            // slots opposed.
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(((spin + slot * 180.0) % 360.0).toFloat()))
            // Offerings are drawn at full brightness.
            itemRenderer.method_23178(
                stack,
                class_811.field_4319,
                15728880,
                packedOverlay,
                poseStack,
                buffer,
                altar.method_10997(),
                slot
            )
            poseStack.method_22909()
        }
    }
}
