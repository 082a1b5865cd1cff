package io.github.zallenex.hexlove.soul

/**
 * Finds which cells to press to clear a lit board. Presses combine by parity,
 * so the solve is Gaussian elimination over GF(2): one equation per cell, one
 * variable per free (non-jammed) cell. Jammed cells are never pressed and are
 * masked out of every press.
 */
object NodePuzzleSolver {

  /**
   * The press set that clears [gridBits], as cell bits over the free cells; 0
   * when no free cell is lit; null when there are no free cells or no press set
   * clears the board. Free variables of the system are left unpressed, and the
   * result is checked by replaying it with [applyClicks].
   */
  fun solve(gridBits: Long, jammedBits: Long, gridSize: Int, shape: TouchShape, seed: Long): Long? {
    // Only free cells count here, so lit jammed cells do not block this early exit.
    if (gridBits and jammedBits.inv() == 0L) return 0L   // no free bit is lit: already dark
    val equations = buildList {
      for (y in 0 until gridSize) {
        for (x in 0 until gridSize) {
          add(x to y)
        }
      }
    }
    // The columns are the free cells in row-major order, and col indexes this list.
    val variablesAll = equations.filter { (x, y) -> jammedBits and NodeTouch.cellIndex(x, y) == 0L }
    if (variablesAll.isEmpty()) return null

    // Each row packs its coefficients into a Long, one bit per free cell, so at most 64 columns
    // fit. That is the same bound the Long board has.
    val rows = LongArray(equations.size)
    val rhs = BooleanArray(equations.size)
    for (row in equations.indices) {
      val (x, y) = equations[row]
      rhs[row] = gridBits and jammedBits.inv() and NodeTouch.cellIndex(x, y) != 0L
    }
    for (col in variablesAll.indices) {
      val (x, y) = variablesAll[col]
      val mask = clickMask(shape, x, y, gridSize, seed, jammedBits)
      for (row in equations.indices) {
        val (ex, ey) = equations[row]
        if (mask and NodeTouch.cellIndex(ex, ey) != 0L) rows[row] = rows[row] or (1L shl col)
      }
    }

    // pivotCol records which column each reduced row solves for.
    val pivotCol = IntArray(equations.size) { -1 }
    var pivotRow = 0
    for (col in variablesAll.indices) {
      var pivot = pivotRow
      while (pivot < rows.size && rows[pivot] and (1L shl col) == 0L) pivot += 1
      if (pivot >= rows.size) continue
      if (pivot != pivotRow) {
        val nextRow = rows[pivot]
        rows[pivot] = rows[pivotRow]
        rows[pivotRow] = nextRow
        val nextRhs = rhs[pivot]
        rhs[pivot] = rhs[pivotRow]
        rhs[pivotRow] = nextRhs
      }
      // Eliminating from every other row, above and below, leaves reduced row echelon form. Each
      // pivot variable then depends only on free ones.
      for (row in rows.indices) {
        if (row != pivotRow && rows[row] and (1L shl col) != 0L) {
          rows[row] = rows[row] xor rows[pivotRow]
          rhs[row] = rhs[row] xor rhs[pivotRow]
        }
      }
      pivotCol[pivotRow] = col
      pivotRow += 1
      if (pivotRow >= rows.size) break
    }

    // An all-zero row with a lit right-hand side has no solution.
    for (row in rows.indices) {
      if (rows[row] == 0L && rhs[row]) return null
    }

    var variableBits = 0L
    for (row in 0 until pivotRow) {
      val col = pivotCol[row]
      // Free variables are taken as 0, so each pivot variable equals its row's right-hand side.
      if (col >= 0 && rhs[row]) variableBits = variableBits or (1L shl col)
    }

    var clicks = 0L
    for (col in variablesAll.indices) {
      if (variableBits and (1L shl col) != 0L) {
        val (x, y) = variablesAll[col]
        clicks = clicks or NodeTouch.cellIndex(x, y)
      }
    }
    // Replaying the presses confirms the free cells end dark, and null is returned otherwise.
    return clicks.takeIf { applyClicks(gridBits, it, jammedBits, gridSize, shape, seed) == 0L }
  }

  /** Bitmask of cells pressing ([x],[y]) touches, masked to the free cells. */
  fun clickMask(shape: TouchShape, x: Int, y: Int, gridSize: Int, seed: Long, jammedBits: Long): Long {
    var mask = 0L
    for (index in NodeTouch.cellsTouched(shape, x, y, gridSize, seed)) mask = mask or index
    return mask and jammedBits.inv()
  }

  /** The board after pressing the cells in [clickBits] — a cell touched by
   *  N presses toggles N times (the XOR identity the solve relies on). */
  fun applyClicks(initial: Long, clickBits: Long, jammedBits: Long, gridSize: Int, shape: TouchShape, seed: Long): Long {
    var board = initial
    for (y in 0 until gridSize) {
      for (x in 0 until gridSize) {
        if (clickBits and NodeTouch.cellIndex(x, y) != 0L) {
          board = board xor clickMask(shape, x, y, gridSize, seed, jammedBits)
        }
      }
    }
    return board and jammedBits.inv()   // jammed cells are masked out
  }
}
