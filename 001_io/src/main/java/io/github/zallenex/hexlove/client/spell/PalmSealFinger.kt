/*
 * Holds a finger's angle, length and radius as read-only floats compared by value.
 */
package io.github.zallenex.hexlove.client.spell

data class Finger(
  val angle: Float,
  val length: Float,
  val radius: Float,
)
