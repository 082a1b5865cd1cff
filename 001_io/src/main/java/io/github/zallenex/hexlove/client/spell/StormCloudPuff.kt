/*
 * Holds a puff's x, y, z and size as read-only floats compared by value.
 */
package io.github.zallenex.hexlove.client.spell

data class Puff(
  val x: Float,
  val y: Float,
  val z: Float,
  val size: Float,
)
