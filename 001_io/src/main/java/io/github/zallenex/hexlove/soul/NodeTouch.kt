/*
 * Turns a touch shape placed at a center cell into a set of single-bit Long cell masks.
 * cellsTouched takes the offsets picked by offsetsFor, shifts them by the center, drops cells off
 * the grid and maps the rest through cellIndex. The SHEARS rotation and the CROSS_PLUS_ONE extra
 * cell depend only on seed and center, so repeated calls with the same inputs agree.
 */
package io.github.zallenex.hexlove.soul

import kotlin.math.abs

/**
 * Bitmask helpers for node cell sets.
 *
 * Grid coordinates are always clipped to [0, gridSize). A grid side up to [MAX_GRID_SIDE] keeps the
 * flat bit index within a signed Long without overflow.
 */
object NodeTouch {

    const val MAX_GRID_SIDE = 7

    private val CROSS = listOf(0 to 0, 1 to 0, -1 to 0, 2 to 0, -2 to 0, 0 to 1, 0 to -1, 0 to 2, 0 to -2)
    private val CROSS_LOCAL = listOf(0 to 0, 1 to 0, -1 to 0, 0 to 1, 0 to -1)
    private val DIAGONAL = listOf(0 to 0, 1 to 1, -1 to 1, 1 to -1, -1 to -1, 2 to 2, -2 to 2, 2 to -2, -2 to -2)
    private val DIAGONAL_LOCAL = listOf(0 to 0, 1 to 1, -1 to 1, 1 to -1, -1 to -1)
    private val SQUARE = (-1..1).flatMap { dx -> (-1..1).map { dy -> dx to dy } }
    private val KNIGHT = listOf(0 to 0, 2 to 1, 2 to -1, -2 to 1, -2 to -1, 1 to 2, 1 to -2, -1 to 2, -1 to -2)
    /**
     * Every cell at Manhattan distance exactly 2 (eight cells) plus the center, nine offsets in
     * total.
     */
    private val DIAMOND_RING = (-2..2).flatMap { dx ->
        (-2..2).mapNotNull { dy -> (dx to dy).takeIf { abs(dx) + abs(dy) == 2 } }
    } + (0 to 0)
    private val SHEARS = listOf(0 to 0, -1 to 0, 1 to 0, -2 to -1, -2 to 1, 2 to -1, 2 to 1, 0 to -2)
    private val EXTRA_OFFSETS = listOf(3 to 0, -3 to 0, 0 to 3, 0 to -3, 2 to 2, -2 to 2, 2 to -2, -2 to -2)

    /**
     * Masks come out in offset order. A shape near an edge yields fewer cells.
     */
    fun cellsTouched(shape: TouchShape, cx: Int, cy: Int, gridSize: Int, seed: Long): Set<Long> {
        val touched = LinkedHashSet<Long>()
        for ((ox, oy) in offsetsFor(shape, cx, cy, gridSize, seed)) {
            val x = cx + ox
            val y = cy + oy
            if (x !in 0 until gridSize || y !in 0 until gridSize) continue
            touched.add(cellIndex(x, y))
        }
        return touched
    }

    /**
     * The bit index is row-major with a stride of 7 whatever gridSize is. For example, (2, 3)
     * gives bit 23, and the largest cell, (6, 6), gives bit 48.
     */
    fun cellIndex(x: Int, y: Int): Long = 1L shl (y * MAX_GRID_SIDE + x)

    private fun offsetsFor(
        shape: TouchShape,
        cx: Int,
        cy: Int,
        gridSize: Int,
        seed: Long,
    ): List<Pair<Int, Int>> = when (shape) {
        // Grids of side 4 or less use arms of one step instead of two.
        TouchShape.CROSS -> if (gridSize <= 4) CROSS_LOCAL else CROSS
        TouchShape.DIAGONAL -> if (gridSize <= 4) DIAGONAL_LOCAL else DIAGONAL
        TouchShape.SQUARE -> SQUARE
        TouchShape.KNIGHT -> KNIGHT
        TouchShape.DIAMOND_RING -> DIAMOND_RING
        TouchShape.SHEARS -> rotate(SHEARS, rotationFor(cx, cy, seed))
        TouchShape.CROSS_PLUS_ONE -> {
            val salted = seed xor (cx.toLong() shl 16) xor (cy.toLong() shl 32) xor 0x515769A1L
            // Clearing the sign bit keeps the hash non-negative, so the index lands in 0..7 and
            // picks one of the eight extra offsets.
            val extrasIndex = Math.floorMod(salted.hashCode() and 0x7FFFFFFF, EXTRA_OFFSETS.size)
            CROSS + listOf(EXTRA_OFFSETS[extrasIndex])
        }
    }

    private fun rotationFor(cx: Int, cy: Int, seed: Long): Int {
        // floorMod keeps the turn count in 0..3 even when the hash is negative.
        return Math.floorMod((seed xor (cx.toLong() shl 21) xor (cy.toLong() shl 37)).hashCode(), 4)
    }

    private fun rotate(offsets: List<Pair<Int, Int>>, turns: Int): List<Pair<Int, Int>> = offsets.map { (x0, y0) ->
        var x = x0
        var y = y0
        repeat(turns) {
            // One quarter turn maps (x, y) to (-y, x). For example, (2, 1) becomes (-1, 2).
            val nx = -y
            y = x
            x = nx
        }
        x to y
    }
}
