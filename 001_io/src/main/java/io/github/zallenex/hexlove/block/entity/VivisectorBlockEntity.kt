/*
 * Runs a mob-bound procedure through the phases IDLE, NODES, HEART, AWAITING_JAR and DONE, using
 * three slots for fuel, jar and thread. dock tethers a mob by UUID and lays out a seeded toggle
 * puzzle. Manual clicks, or a paid calculation followed by automatic clicks, clear the grid and
 * move the procedure to HEART. There applyHeartHit wears integrity, and completeExtraction writes
 * a thread item and hollows the mob. transplant puts a filled thread into a tethered hollow mob
 * for a laudanum price. The static tick keeps the tether checked, counts down the jar wait, drives
 * the calculation and automatic clicks, and burns fuel through spendPermille. Because method_5431
 * is overridden to sync, inventory and procedure edits reach the level as soon as they are marked.
 */
package io.github.zallenex.hexlove.block.entity

import io.github.zallenex.hexlove.advancement.HexloveAdvancements
import io.github.zallenex.hexlove.bond.BondHolder
import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.ClearReason
import io.github.zallenex.hexlove.bond.GraftState
import io.github.zallenex.hexlove.bond.HollowState
import io.github.zallenex.hexlove.bond.ThreadStore
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.VivisectorMenu
import io.github.zallenex.hexlove.networking.TranceTetherSync
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.soul.AbortReason
import io.github.zallenex.hexlove.soul.NodePuzzleSolver
import io.github.zallenex.hexlove.soul.NodeTouch
import io.github.zallenex.hexlove.soul.ProcedurePhase
import io.github.zallenex.hexlove.soul.ProjectileTheme
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.soul.ZallenexCrisis
import io.github.zallenex.hexlove.soul.ZallenexEasterEgg
import io.github.zallenex.hexlove.soul.ThreadDesires
import io.github.zallenex.hexlove.soul.ThreadProfile
import io.github.zallenex.hexlove.soul.TouchShape
import io.github.zallenex.hexlove.soul.TranceRelease

import java.util.Random
import java.util.UUID

import net.minecraft.class_1263
import net.minecraft.class_1308
import net.minecraft.class_1321
import net.minecraft.class_1657
import net.minecraft.class_1661
import net.minecraft.class_1703
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_2487
import net.minecraft.class_2499
import net.minecraft.class_2561
import net.minecraft.class_2586
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2622
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3419
import net.minecraft.class_3908
import net.minecraft.class_5134
import net.minecraft.class_7923

/**
 * Block entity of the vivisector: runs the node puzzle and Heart procedure that extracts a mob's
 * soul thread into a jar, and transplants filled threads into hollow bodies.
 */
class VivisectorBlockEntity(pos: class_2338, state: class_2680) :
    class_2586(HexloveBlockEntities.VIVISECTOR.value, pos, state),
    class_3908, class_1263 {

    // ---- inventory ------------------------------------------------------------------

    private val slots = arrayOf(class_1799.field_8037, class_1799.field_8037, class_1799.field_8037)

    override fun method_5476(): class_2561 =
        class_2561.method_43471("block.hexlove.vivisector")

    /**
     * Hands this entity itself to the menu as the object behind it.
     */
    override fun createMenu(containerId: Int, inventory: class_1661, player: class_1657): class_1703 =
        VivisectorMenu(containerId, inventory, this)

    /**
     * Stays equal to the size of slots; the FUEL_SLOT, JAR_SLOT and THREAD_SLOT indices 0..2 rely
     * on it.
     */
    override fun method_5439(): Int = SLOT_COUNT

    /**
     * Empty only when method_7960 holds for all three slots.
     */
    override fun method_5442(): Boolean = slots.all(class_1799::method_7960)

    /**
     * An index outside 0..2 yields field_8037 instead of throwing.
     */
    override fun method_5438(slot: Int): class_1799 =
        if (slot in slots.indices) slots[slot] else class_1799.field_8037

    override fun method_5434(slot: Int, amount: Int): class_1799 {
        if (slot !in slots.indices || amount <= 0) return class_1799.field_8037
        val stack = slots[slot]
        if (stack.method_7960()) return class_1799.field_8037
        // method_7971 takes up to amount from the stored stack, so the slot keeps whatever is
        // left.
        val taken = stack.method_7971(amount)
        // Once the slot is drained, it is replaced by field_8037 so emptiness checks elsewhere see
        // the shared empty value.
        if (stack.method_7960()) slots[slot] = class_1799.field_8037
        // Marks only when something was actually removed; since method_5431 is overridden, this
        // also sends a block update.
        if (!taken.method_7960()) method_5431()
        return taken
    }

    /**
     * Takes the whole stack out without calling method_5431, so nothing is marked or synced here.
     */
    override fun method_5441(slot: Int): class_1799 {
        if (slot !in slots.indices) return class_1799.field_8037
        val stack = slots[slot]
        slots[slot] = class_1799.field_8037
        return stack
    }

    override fun method_5447(slot: Int, stack: class_1799) {
        if (slot !in slots.indices) return
        // A non-empty stack that accepts() refuses is dropped silently and the slot keeps its old
        // content. An empty stack is always allowed, so any slot can be cleared.
        if (!stack.method_7960() && !accepts(slot, stack)) return
        // The stored count is capped at method_5444 through method_46651.
        slots[slot] = stack.method_46651(stack.method_7947().coerceAtMost(method_5444()))
        method_5431()
    }

    /**
     * The same distance and level rule the menu uses.
     */
    override fun method_5443(player: class_1657): Boolean = isUsableBy(player)

    /**
     * Clears all three slots, then marks and syncs once.
     */
    override fun method_5448() {
        for (index in slots.indices) slots[index] = class_1799.field_8037
        method_5431()
    }

    /**
     * Uses the same per-slot item rule as method_5447 and the load path.
     */
    override fun method_5437(slot: Int, stack: class_1799): Boolean = accepts(slot, stack)

    /** Accumulated burn in per-mille of one fuel item. */
    private var burn: Int = 0

    /**
     * Stays in 0..999 after each spendPermille call; the load path clamps it to 0..1000.
     */
    fun burn(): Int = burn

    /**
     * The player must be in the very same level object (identity check). Their squared distance
     * from the point built from field_11867 must be at most 64.
     */
    fun isUsableBy(player: class_1657): Boolean =
        player.method_37908() === field_11863 &&
            player.method_5707(class_243.method_24953(field_11867)) <= MENU_RADIUS_SQR

    /**
     * Returns the non-empty stacks and empties every slot without method_5431; the caller decides
     * what happens to the drops.
     */
    fun takeContentsForDrop(): List<class_1799> {
        val dropped = slots.filterNot(class_1799::method_7960)
        for (index in slots.indices) slots[index] = class_1799.field_8037
        return dropped
    }

    // ---- the procedure ---------------------------------------------------------------

    /** UUID of the tethered mob, or null when untethered. */
    private var tetheredMob: UUID? = null

    /**
     * Null whenever no mob is docked; each path that ends a tether sets it back to null.
     */
    fun tetheredMob(): UUID? = tetheredMob

    /** Current run state. */
    private var phase: ProcedurePhase = ProcedurePhase.IDLE

    fun phase(): ProcedurePhase = phase

    /** Procedure seed, derived from the tethered mob's UUID. */
    private var seed: Long = 0L

    /**
     * Same UUID, same seed. NodeTouch.cellsTouched also receives it, so the cells a click touches
     * can depend on the mob.
     */
    fun seed(): Long = seed

    /** Remaining grid: set bit = an uncleared node. Once zero, the puzzle level is complete. */
    private var gridBits: Long = 0L

    /**
     * Bits come from NodeTouch.cellIndex(x, y); only cells inside gridSize × gridSize are ever set
     * by the builder.
     */
    fun gridBits(): Long = gridBits

    /** Jammed node cells that clicks can never toggle during this procedure. */
    private var jammedBits: Long = 0L

    fun jammedBits(): Long = jammedBits

    /** Side length of the current puzzle grid. */
    private var gridSize: Int = 3

    fun gridSize(): Int = gridSize

    /**
     * Chooses which neighbouring cells one click toggles, through NodeTouch.cellsTouched.
     */
    private var touchShape: TouchShape = TouchShape.CROSS

    fun touchShape(): TouchShape = touchShape

    /**
     * Taken from the thread profile, or 8 for an unstable graft; loading clamps it to 4..8, so a
     * missing tag reads back as 4.
     */
    private var totalWaves: Int = 3

    fun totalWaves(): Int = totalWaves

    /**
     * Only ever set to 0 in the code shown, at phase changes and on load.
     */
    private var currentWave: Int = 0

    fun currentWave(): Int = currentWave

    /**
     * Kept in 0..100; a run starts from the graft or bond value and drops by HEART_HIT_INTEGRITY
     * per Heart hit.
     */
    private var integrity: Int = 100

    fun integrity(): Int = integrity

    /**
     * Records why the last run stopped; successful steps put it back to NONE.
     */
    private var abortReason: AbortReason = AbortReason.NONE

    fun abortReason(): AbortReason = abortReason

    private var projectileTheme: ProjectileTheme = ProjectileTheme.ARCANE

    fun projectileTheme(): ProjectileTheme = projectileTheme

    /**
     * Identifier of the body being worked on. It is cleared to null after a finished extraction or
     * a shattered thread, but left as is on other aborts.
     */
    private var procedureDonor: class_2960? = null

    /**
     * Tests only the path, not the namespace: "stray" or any path containing "skeleton". A null
     * donor falls through == true to false.
     */
    fun skeletonDonor(): Boolean =
        procedureDonor?.method_12832()?.let { it == "stray" || it.contains("skeleton") } == true

    /**
     * Matches "witch" exactly or any path ending in "_witch"; null gives false.
     */
    fun witchDonor(): Boolean =
        procedureDonor?.method_12832()?.let { it == "witch" || it.endsWith("_witch") } == true

    /**
     * SoulThreadColours.primary receives null when no donor is set.
     */
    fun procedureDonorColour(): Int = SoulThreadColours.primary(procedureDonor)

    /** Ticks left to insert a jar while awaiting one. */
    private var jarWaitTicks: Int = 0

    /**
     * Counted down once per tick while AWAITING_JAR; reaching 0 aborts with THREAD_EVAPORATED.
     */
    fun jarWaitTicks(): Int = jarWaitTicks

    private var unstableProcedure: Boolean = false

    /**
     * True when the graft being worked on was flagged unstable; it forces a 7×7 grid, SHEARS and 8
     * waves.
     */
    fun unstableProcedure(): Boolean = unstableProcedure

    /**
     * Bit set of cells that, each clicked once, clear gridBits. Clicks commute and a double click
     * cancels, so a set is enough.
     */
    private var puzzleSolutionBits: Long = 0L
    /**
     * While above 0, clickNode refuses manual clicks and tick spends calculation fuel instead of
     * passive fuel.
     */
    private var calculationTicksRemaining: Int = 0

    fun calculationTicksRemaining(): Int = calculationTicksRemaining

    private var calculationTotalTicks: Int = 0

    /**
     * The full length of the current calculation; it drops to 0 once the last automatic click
     * lands.
     */
    fun calculationTotalTicks(): Int = calculationTotalTicks

    private var automaticClicksRemaining: Int = 0

    /**
     * Automatic clicks still queued after a calculation; manual clicks stay locked until this
     * reaches 0.
     */
    fun automaticClicksRemaining(): Int = automaticClicksRemaining

    /**
     * Ticks until the next automatic click fires; it is reset to AUTOMATIC_CLICK_INTERVAL_TICKS
     * between clicks.
     */
    private var automaticClickDelay: Int = 0

    /**
     * AWAITING_JAR, IDLE and DONE are not running, so tick burns no per-tick fuel in them.
     */
    private fun isRunning(): Boolean =
        phase == ProcedurePhase.NODES || phase == ProcedurePhase.HEART

    // ---- docking ----------------------------------------------------------------------

    /** Tether [mob]; lays out the node grid and starts the procedure if the mob is not yet hollow. */
    fun dock(mob: class_1308): Boolean {
        val already = tetheredMob
        // A second mob is refused while one is tethered; the same UUID may dock again.
        if (already != null && already != mob.method_5667()) return false
        // Hollow mobs need no laudanum to re-tether; a fresh procedure needs fuel.
        if (ThreadStore.hollow(mob) == null) {
            val fuel = slots[FUEL_SLOT]
            // Only the presence of laudanum is checked here; nothing is consumed until burn
            // reaches 1000.
            if (fuel.method_7960() || !fuel.method_31574(HexloveItems.LAUDANUM.value)) return false
        }
        tetheredMob = mob.method_5667()

        // A re-dock during NODES, HEART or AWAITING_JAR keeps the current run untouched.
        if (phase == ProcedurePhase.IDLE || phase == ProcedurePhase.DONE) {
            if (ThreadStore.hollow(mob) == null) {
                // A non-hollow mob starts a fresh procedure, which moves the phase from IDLE or
                // DONE to NODES.
                startProcedureFor(mob)
            } else {
                // Re-docking a hollow body leaves the procedure idle.
                phase = ProcedurePhase.IDLE
                abortReason = AbortReason.NONE
            }
        }
        method_5431()
        return true
    }

    fun undock() {
        if (tetheredMob == null) return
        tetheredMob = null
        // Only a running or jar-waiting procedure is aborted. Unlike abortProcedure, gridBits and
        // currentWave are left as they were.
        if (isRunning() || phase == ProcedurePhase.AWAITING_JAR) {
            abortReason = AbortReason.TETHER_LOST
            phase = ProcedurePhase.IDLE
            jarWaitTicks = 0
            puzzleSolutionBits = 0L
            resetCalculation()
        }
        method_5431()
    }

    // ---- procedure state machine --------------------------------------------------------

    /** Lay out a fresh procedure for [mob]. */
    private fun startProcedureFor(mob: class_1308) {
        // A graft on the mob decides both the donor identity and where the starting integrity
        // comes from.
        val donorGraft = ThreadStore.graft(mob)
        // A graft's donor takes precedence over the body's own type. ZallenexEasterEgg may then
        // substitute it.
        val sourceId = donorGraft?.donor ?: class_7923.field_41177.method_10221(mob.method_5864())
        val donorId = ZallenexEasterEgg.donorFor(mob, sourceId)
        procedureDonor = donorId
        val profile = if (donorGraft != null) {
            // A grafted body is profiled by its donor, a native body by the mob itself.
            ThreadProfile.defaultForDonor(donorId, mob)
        } else {
            ThreadProfile.defaultFor(mob)
        }
        unstableProcedure = donorGraft?.unstable ?: false
        // The unstable flag overrides all three profile values; the largest grid is 7, which keeps
        // its 49 cells inside a Long.
        gridSize = if (unstableProcedure) 7 else profile.gridSize
        touchShape = if (unstableProcedure) TouchShape.SHEARS else profile.touchShape
        totalWaves = if (unstableProcedure) 8 else profile.waves
        projectileTheme = ProjectileTheme.forEntityPath(donorId.method_12832())
        currentWave = 0
        // Precedence is graft integrity, then the bond soulIntegrity if bonds exist, then 100,
        // clamped. For example a graft at 130 starts at 100.
        integrity = (donorGraft?.integrity
            ?: (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.soulIntegrity ?: 100)
            .coerceIn(0, 100)
        abortReason = AbortReason.NONE
        jarWaitTicks = 0
        puzzleSolutionBits = 0L
        resetCalculation()

        // XOR of the two UUID halves, so a given mob always rebuilds the same puzzle for the same
        // grid size and shape.
        seed = mob.method_5667().mostSignificantBits xor mob.method_5667().leastSignificantBits
        // gridSize, touchShape and seed must all be set before this call, because
        // applyPuzzleClicks reads them from the fields.
        buildOpeningPuzzle()
        phase = ProcedurePhase.NODES
    }

    /**
     * Builds the puzzle backwards from a cleared grid by applying random clicks, so every accepted
     * grid is solvable by construction. There are up to 16 attempts.
     */
    private fun buildOpeningPuzzle() {
        repeat(PUZZLE_BUILD_ATTEMPTS) { attempt ->
            val random = Random(seed xor PUZZLE_SALT xor (attempt.toLong() shl 32))
            val candidateJams = buildJammedMask(random, jamCountForGrid())
            val solution = linkedSetOf<Pair<Int, Int>>()
            val targetClicks = scrambleClickCount(random)
            var guard = 0
            // The guard of 256 draws ends the loop even when repeats keep removing clicks or jams
            // block most cells.
            while (solution.size < targetClicks && guard++ < 256) {
                val click = random.nextInt(gridSize) to random.nextInt(gridSize)
                // Clicking the same cell twice cancels out, so a repeat removes it again.
                if ((candidateJams and NodeTouch.cellIndex(click.first, click.second)) == 0L &&
                    !solution.add(click)
                ) {
                    // For example the draws (1,1), (2,0), (1,1) leave only {(2,0)}; draws on
                    // jammed cells are simply skipped.
                    solution.remove(click)
                }
            }
            val candidate = applyPuzzleClicks(0L, solution, candidateJams)
            // A zero candidate is rejected: the chosen clicks cancelled each other, so there would
            // be nothing to solve.
            if (candidate != 0L && verifyPuzzleSolution(candidate, solution, candidateJams)) {
                jammedBits = candidateJams
                gridBits = candidate
                // Encodes the click set as cell bits, the form ensurePuzzleSolution and the
                // automatic clicks use.
                puzzleSolutionBits = solution.fold(0L) { bits, (x, y) -> bits or NodeTouch.cellIndex(x, y) }
                return
            }
        }

        // If every attempt fails, fall back to a single-click puzzle.
        jammedBits = 0L
        gridBits = applyPuzzleClicks(0L, listOf(0 to 0), jammedBits)
        puzzleSolutionBits = NodeTouch.cellIndex(0, 0)
    }

    /**
     * Below 6 there are no jams, 6 gets one jam and 7 gets two.
     */
    private fun jamCountForGrid(): Int = when {
        gridSize in 0 until 6 -> 0
        gridSize == 6 -> 1
        else -> 2
    }

    /**
     * nextInt(n) gives 0..n-1, so a 3×3 grid gets 2–3 clicks, 5×5 gets 6–8 and 7×7 gets 12–14.
     */
    private fun scrambleClickCount(random: Random): Int = when {
        gridSize in 0 until 4 -> 2 + random.nextInt(2)
        gridSize == 4 -> 4 + random.nextInt(2)
        gridSize == 5 -> 6 + random.nextInt(3)
        gridSize == 6 -> 9 + random.nextInt(3)
        else -> 12 + random.nextInt(3)
    }

    /**
     * Draws random cells until enough distinct bits are set. A repeat draw adds nothing, and the
     * guard of 128 tries can leave fewer jams than asked.
     */
    private fun buildJammedMask(random: Random, count: Int): Long {
        var result = 0L
        var guard = 0
        while (java.lang.Long.bitCount(result) < count && guard++ < 128) {
            result = result or NodeTouch.cellIndex(random.nextInt(gridSize), random.nextInt(gridSize))
        }
        return result
    }

    /**
     * Each click ORs its touched cells into one mask, strips jammed bits and XORs it into the
     * state. Order does not matter, and clicking the same cell twice restores the state.
     */
    private fun applyPuzzleClicks(
        initial: Long,
        clicks: Iterable<Pair<Int, Int>>,
        jams: Long,
    ): Long {
        var state = initial
        for ((x, y) in clicks) {
            val mask = NodeTouch.cellsTouched(touchShape, x, y, gridSize, seed)
                .fold(0L) { bits, bit -> bits or bit } and jams.inv()
            state = state xor mask
        }
        return state
    }

    /**
     * The candidate came from the solution applied to 0, so applying the same clicks again must
     * return it to 0.
     */
    private fun verifyPuzzleSolution(
        candidate: Long,
        solution: Iterable<Pair<Int, Int>>,
        jams: Long,
    ): Boolean = applyPuzzleClicks(candidate, solution, jams) == 0L

    /** Click one node; returns true if the click toggled any node. */
    fun clickNode(cx: Int, cy: Int): Boolean =
        calculationTicksRemaining <= 0 && automaticClicksRemaining <= 0 && applyNodeClick(cx, cy)

    /**
     * Shared by player clicks and automatic clicks, so both pay fuel and can trigger the Heart
     * phase the same way.
     */
    private fun applyNodeClick(cx: Int, cy: Int): Boolean {
        if (phase != ProcedurePhase.NODES) return false
        if (cx !in 0 until gridSize || cy !in 0 until gridSize) return false
        val effect = NodeTouch.cellsTouched(touchShape, cx, cy, gridSize, seed)
            .fold(0L) { bits, bit -> bits or bit }
            .and(jammedBits.inv())
        // False when every touched cell is jammed; no fuel is spent then.
        if (effect == 0L) return false

        gridBits = gridBits xor effect
        // Toggling the clicked cell keeps the stored solution valid. If (x,y) was in it, that cell
        // drops out. Otherwise it is added, so clicking it again undoes the player's move.
        puzzleSolutionBits = puzzleSolutionBits xor NodeTouch.cellIndex(cx, cy)
        // 20 per-mille per click, so 50 clicks cost one laudanum. When fuel runs out the procedure
        // has already ended inside spendPermille, and the click still reports true.
        if (!spendPermille(NODES_BURN_PER_CLICK)) return true

        // Clearing every node completes the opening puzzle and moves on to the Heart.
        if (isGridClear()) {
            // The puzzle is cleared, so the Heart phase starts with no queued calculation or
            // solution left over.
            phase = ProcedurePhase.HEART
            currentWave = 0
            puzzleSolutionBits = 0L
            resetCalculation()
        }
        method_5431()
        return true
    }

    private fun isGridClear(): Boolean = gridBits == 0L

    fun startCalculation(): Boolean {
        // Refused outside NODES, on a solved grid, or while a calculation or automatic clicks are
        // pending.
        if (phase != ProcedurePhase.NODES || isGridClear() || calculationTicksRemaining > 0 || automaticClicksRemaining > 0) {
            return false
        }
        val fuel = slots[FUEL_SLOT]
        // Requires laudanum to be present; the cost is charged per tick in tick at
        // CALCULATION_BURN_PERMILLE_PER_TICK.
        if (fuel.method_7960() || !fuel.method_31574(HexloveItems.LAUDANUM.value)) return false
        // A grid with no solution refuses the calculation before any ticks are queued.
        if (!ensurePuzzleSolution()) return false
        calculationTotalTicks = calculationDuration()
        calculationTicksRemaining = calculationTotalTicks
        automaticClicksRemaining = 0
        automaticClickDelay = 0
        method_5431()
        return true
    }

    /**
     * Example: a 5×5 grid, 6 waves and KNIGHT give 28+50+16+10 = 104 ticks, about 1.9 laudanum at
     * 18 per-mille a tick. The worst case, 7×7 with 8 waves and SHEARS, is 176, under
     * MAX_CALCULATION_TICKS.
     */
    private fun calculationDuration(): Int =
        28 +
            (gridSize * gridSize * 2) +
            ((totalWaves - 4).coerceAtLeast(0) * 8) +
            when (touchShape) {
                TouchShape.SHEARS,
                TouchShape.DIAMOND_RING -> 18
                TouchShape.KNIGHT,
                TouchShape.CROSS_PLUS_ONE -> 10
                TouchShape.CROSS,
                TouchShape.DIAGONAL,
                TouchShape.SQUARE -> 0
            }

    /**
     * 3×3 gets 1 automatic click, 4–5 get 2, 6 gets 3 and 7 gets 4, so larger grids get more help.
     */
    private fun automaticClickBudget(): Int = when {
        gridSize in 0 until 4 -> 1
        gridSize == 4 || gridSize == 5 -> 2
        gridSize == 6 -> 3
        else -> MAX_AUTOMATIC_CLICKS
    }

    private fun ensurePuzzleSolution(): Boolean {
        // Trims the stored solution to unjammed cells inside the grid before testing it.
        val kept = puzzleSolutionBits and jammedBits.inv() and gridCellMask()
        if (
            NodePuzzleSolver.applyClicks(gridBits, kept, jammedBits, gridSize, touchShape, seed) == 0L
        ) {
            puzzleSolutionBits = kept
            return true
        }
        // If the trimmed set no longer clears the grid, the solver is asked. A null result returns
        // false and leaves puzzleSolutionBits untouched.
        return NodePuzzleSolver.solve(gridBits, jammedBits, gridSize, touchShape, seed)
            ?.also { puzzleSolutionBits = it }
            ?.let { true }
            ?: false
    }

    /**
     * OR of every in-grid cell bit; for 7×7 that is 49 bits.
     */
    private fun gridCellMask(): Long {
        var mask = 0L
        for (y in 0 until gridSize) {
            for (x in 0 until gridSize) mask = mask or NodeTouch.cellIndex(x, y)
        }
        return mask
    }

    private fun finishCalculation() {
        calculationTicksRemaining = 0
        // The grid is rechecked at the end, because clicks could not change it during the
        // countdown but a reload could.
        if (!ensurePuzzleSolution()) {
            resetCalculation()
            return
        }
        // Never queues more clicks than the solution has cells. For example, a 7×7 budget of 4
        // against a 3-cell solution queues 3.
        automaticClicksRemaining =
            minOf(automaticClickBudget(), java.lang.Long.bitCount(puzzleSolutionBits))
        // The first automatic click fires AUTOMATIC_CLICK_INTERVAL_TICKS ticks after the
        // calculation ends.
        automaticClickDelay = AUTOMATIC_CLICK_INTERVAL_TICKS
        if (automaticClicksRemaining <= 0) {
            resetCalculation()
        }
    }

    /**
     * Greedy choice among cells of the current solution; any solution cell keeps the grid
     * solvable, so the choice only affects which nodes clear first.
     */
    private fun applyBestAutomaticClick(): Boolean {
        if (!ensurePuzzleSolution() || puzzleSolutionBits == 0L) return false
        val before = java.lang.Long.bitCount(gridBits)
        var bestX = -1
        var bestY = -1
        var bestScore = Int.MIN_VALUE
        for (y in 0 until gridSize) {
            for (x in 0 until gridSize) {
                if ((puzzleSolutionBits and NodeTouch.cellIndex(x, y)) == 0L) continue
                val mask = NodePuzzleSolver.clickMask(touchShape, x, y, gridSize, seed, jammedBits)
                val after = java.lang.Long.bitCount(gridBits xor mask)
                // Prefer the click that clears the most nodes; taut nodes touched break ties.
                val score = (before - after) * 100 + java.lang.Long.bitCount(gridBits and mask)
                if (score > bestScore) {
                    bestScore = score
                    bestX = x
                    bestY = y
                }
            }
        }
        // Goes through applyNodeClick, so the click burns fuel and updates puzzleSolutionBits like
        // a manual click.
        return bestX >= 0 && applyNodeClick(bestX, bestY)
    }

    /**
     * Clears only calculation and automatic-click state; the grid and solution stay.
     */
    private fun resetCalculation() {
        calculationTicksRemaining = 0
        calculationTotalTicks = 0
        automaticClicksRemaining = 0
        automaticClickDelay = 0
    }

    /** A hit on the anchored mob during the Heart phase. */
    fun applyHeartHit() {
        if (phase != ProcedurePhase.HEART) return
        // Each hit removes 3, so from 100 the 34th hit reaches 0: 100 - 33×3 = 1, then it clamps
        // to 0.
        integrity = (integrity - HEART_HIT_INTEGRITY).coerceAtLeast(0)
        // At zero the thread shatters before any fuel is charged for the hit.
        if (integrity <= 0) {
            (field_11863 as? class_3218)?.let(::shatterThread)
            return
        }
        // 500 per-mille, half a laudanum per hit; if fuel ran out, spendPermille has already ended
        // the run.
        if (!spendPermille(HEART_HIT_BURN)) return
        method_5431()
    }

    private fun shatterThread(level: class_3218) {
        // The mob is resolved before abortProcedure, since the UUID is cleared only afterwards.
        val living = tetheredMob?.let { level.method_14190(it) } as? class_1308
        abortProcedure(AbortReason.THREAD_SHATTERED)
        // Integrity and donor are reset so the next dock starts from fresh values.
        integrity = 100
        procedureDonor = null
        level.method_43128(
            null,
            field_11867.method_10263() + 0.5,
            field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5,
            HexloveSounds.SOUL_THREAD_INTEGRITY_LOST.value,
            class_3419.field_15245,
            1f,
            1f,
        )
        // The mob is stripped the same way completeExtraction does it, but no thread item is
        // written, so the thread is lost and the body ends hollow.
        if (living != null) {
            BondStore.clearAll(living, ClearReason.REPLACED)
            ThreadStore.clearGraft(living)
            ThreadStore.clearCrisis(living)
            (living as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.soulIntegrity = null
            (living as? class_1321)?.let {
                it.method_24346(false)
                it.method_6174(null)
                it.method_6173(false)
            }
            living.method_5665(null)
            ThreadStore.setHollow(living, HollowState(level.method_8510()))
            // The release point sits 0.92 above the block base, the same socket every release path
            // uses.
            val socket = class_243(
                field_11867.method_10263() + 0.5,
                field_11867.method_10264() + 0.92,
                field_11867.method_10260() + 0.5,
            )
            TranceRelease.breakFree(living, socket)
        }
        tetheredMob = null
        sync()
    }

    // ---- the offering ----------------------------------------------------------------------

    /** Transplant the filled thread into the tethered hollow mob; costs laudanum. */
    fun transplant(level: class_3218): Boolean {
        // Refused while a procedure is running or waiting for a jar.
        if (phase != ProcedurePhase.IDLE && phase != ProcedurePhase.DONE) return false
        val thread = slots[THREAD_SLOT]
        if (!thread.method_31574(HexloveItems.SOUL_THREAD.value)) return false
        if (!ThreadData.isFilled(thread)) return false

        // The tethered mob must be loaded and already hollow.
        val mob = tetheredMob?.let { level.method_14190(it) } as? class_1308 ?: return false
        if (ThreadStore.hollow(mob) == null) return false

        // Example: 20 from method_6063 plus 2×3 from field_23721 gives 26, so the price is
        // ceil(0.75×26) = 20 laudanum; a missing attribute counts as 0.
        val maxHealth = mob.method_6063().toDouble() +
            2.0 * (mob.method_5996(class_5134.field_23721)?.method_6194() ?: 0.0)
        val price = Math.ceil(TRANSPLANT_K * maxHealth).toInt().coerceIn(1, 64)
        val fuel = slots[FUEL_SLOT]
        // Nothing is consumed on a short stack; only abortReason is set, so the caller can show
        // why.
        if (!fuel.method_31574(HexloveItems.LAUDANUM.value) || fuel.method_7947() < price) {
            abortReason = AbortReason.OUT_OF_FUEL
            method_5431()
            return false
        }

        // A thread without a donor id is refused before any fuel or item changes hands.
        val donor = ThreadData.donorId(thread) ?: return false
        val snapshot = ThreadData.integrity(thread)
        val desires = ThreadData.desires(thread)
        val bonds = ThreadData.bonds(thread)
        val owner = ThreadData.owner(thread)
        val name = ThreadData.name(thread)
        val mobType = class_7923.field_41177.method_10221(mob.method_5864())

        // derangesBody is told whether the body's own type matches the thread's donor.
        val deranged = ThreadData.derangesBody(thread, mobType == donor)
        // From here on the transplant always completes: fuel is paid and the thread slot gets back
        // one empty jar.
        fuel.method_7934(price)
        if (fuel.method_7960()) slots[FUEL_SLOT] = class_1799.field_8037
        slots[THREAD_SLOT] = class_1799(HexloveItems.AMETHYST_JAR.value, 1)

        // Apply the thread to the body.
        if (mobType == donor && !deranged) {
            (mob as? BondHolder)?.let { holder ->
                if (bonds != null) holder.hexloveBonds().load(bonds)
                // This branch restores a native thread: bonds reload, the soul integrity is set
                // from the thread and the hollow state is cleared.
                holder.hexloveBonds().soulIntegrity = snapshot
            }
            ThreadStore.clearHollow(mob)
            if (bonds != null) BondStore.restoreBehavior(mob)
        } else {
            // A foreign or deranged thread becomes a graft that keeps the donor, desires and
            // integrity; here unstable means deranged.
            val graft = GraftState(donor, desires, snapshot, unstable = deranged)
            if (bonds != null) {
                (mob as? BondHolder)?.let { holder ->
                    holder.hexloveBonds().load(bonds)
                    BondStore.restoreBehavior(mob)
                }
            }
            ThreadStore.setGraft(mob, graft, owner)
        }
        // The easter-egg donor also inflicts ZallenexCrisis on the new graft.
        if (donor == ZallenexEasterEgg.DONOR) ZallenexCrisis.inflictOnGraft(level, mob)
        name?.let(mob::method_5665)
        (mob as? class_1321)?.let {
            // An owner stored in the thread is restored; otherwise the three owner-related fields
            // are cleared.
            if (owner != null) {
                it.method_6174(owner)
                it.method_6173(true)
                it.method_24346(false)
            } else {
                it.method_24346(false)
                it.method_6174(null)
                it.method_6173(false)
            }
        }

        level.method_43128(
            null,
            field_11867.method_10263() + 0.5,
            field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5,
            HexloveSounds.SOUL_THREAD_TRANSPLANT.value,
            class_3419.field_15245,
            1f,
            1f,
        )
        abortReason = AbortReason.NONE
        HexloveAdvancements.grantNearby(level, class_243.method_24953(field_11867), "frankenstein")
        if (deranged) HexloveAdvancements.grantNearby(level, class_243.method_24953(field_11867), "delirium")
        ThreadStore.clearTranceSoftly(mob)
        // The mob is untethered after a transplant; the phase stays IDLE or DONE.
        tetheredMob = null
        method_5431()
        return true
    }

    /**
     * Bottle the extracted thread into the jar and hollow the tethered mob. Without a jar, the
     * Heart phase moves on to waiting for one.
     */
    fun completeExtraction(level: class_3218) {
        // Acts only in HEART or AWAITING_JAR; any other phase returns at once.
        if (phase != ProcedurePhase.HEART && phase != ProcedurePhase.AWAITING_JAR) return
        val jar = slots[JAR_SLOT]
        val output = slots[THREAD_SLOT]
        // Needs an amethyst jar and an empty THREAD_SLOT. From HEART this starts a 300-tick wait;
        // an existing wait is not restarted.
        if (jar.method_7960() || !jar.method_31574(HexloveItems.AMETHYST_JAR.value) || !output.method_7960()) {
            if (phase == ProcedurePhase.HEART) {
                phase = ProcedurePhase.AWAITING_JAR
                jarWaitTicks = JAR_WAIT_DURATION_TICKS
                abortReason = AbortReason.NONE
                method_5431()
            }
            return
        }
        val mob = tetheredMob?.let(level::method_14190) as? class_1308 ?: run {
            // A mob that cannot be resolved aborts with TETHER_LOST.
            abortProcedure(AbortReason.TETHER_LOST)
            return
        }

        // Bonds, owner and name are read before the mob is stripped below.
        val bonds = (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.save()
        val owner = (mob as? class_1321)?.method_6139()
        val name = mob.method_5797()
        val donor = procedureDonor
            ?: class_7923.field_41177.method_10221(mob.method_5864())
        val thread = class_1799(HexloveItems.SOUL_THREAD.value, 1)
        // The thread records integrity as it stood at completion, together with desires derived
        // from the donor.
        ThreadData.write(thread, donor, integrity, ThreadDesires.forDonor(donor), bonds, owner, name)
        // One jar is used up; the rest of the stack stays in JAR_SLOT.
        jar.method_7934(1)
        if (jar.method_7960()) slots[JAR_SLOT] = class_1799.field_8037
        slots[THREAD_SLOT] = thread

        BondStore.clearAll(mob, ClearReason.REPLACED)
        ThreadStore.clearGraft(mob)
        ThreadStore.clearCrisis(mob)
        (mob as? BondHolder)?.takeIf { it.hexloveHasBonds() }?.hexloveBonds()?.soulIntegrity = null
        (mob as? class_1321)?.let {
            it.method_24346(false)
            it.method_6174(null)
            it.method_6173(false)
        }
        mob.method_5665(null)
        ThreadStore.setHollow(mob, HollowState(level.method_8510()))
        ThreadStore.clearTranceSoftly(mob)
        tetheredMob = null
        // Saved before the reset below. Integrity never exceeds 100, so perfect_extraction needs a
        // run with no Heart hits and a start at full integrity.
        val completedIntegrity = integrity
        // DONE, like IDLE, allows a new dock or a transplant.
        phase = ProcedurePhase.DONE
        procedureDonor = null
        currentWave = 0
        gridBits = 0L
        puzzleSolutionBits = 0L
        resetCalculation()
        integrity = 100
        abortReason = AbortReason.NONE
        jarWaitTicks = 0
        level.method_43128(
            null,
            field_11867.method_10263() + 0.5,
            field_11867.method_10264() + 0.5,
            field_11867.method_10260() + 0.5,
            HexloveSounds.SOUL_THREAD_BIRTH.value,
            class_3419.field_15245,
            1f,
            1f,
        )
        HexloveAdvancements.grantNearby(level, class_243.method_24953(field_11867), "first_thread")
        if (completedIntegrity >= 100) {
            HexloveAdvancements.grantNearby(level, class_243.method_24953(field_11867), "perfect_extraction")
        }
        method_5431()
    }

    // ---- internals ----------------------------------------------------------------------------

    /**
     * Add [permille] per-mille of burn; every full 1000 burns one fuel item and the remainder carries
     * over. Returns false when the fuel ran out and the procedure was ended.
     */
    private fun spendPermille(permille: Int): Boolean {
        // Example: burn 990 plus 20 gives 1010, so one item is burned and 10 carries over. With
        // burn 600, a 500 Heart hit gives 1100, so one item burns and 100 remains.
        var accumulated = burn + permille
        if (accumulated < 1_000) {
            burn = accumulated
            return true
        }

        val units = accumulated / 1_000
        burn = accumulated % 1_000
        // fuel keeps pointing at the drained stack after the slot is replaced, so the next pass in
        // repeat sees it as empty.
        val fuel = slots[FUEL_SLOT]
        repeat(units) {
            // Items already burned in this call are not refunded; leftover burn is dropped to 0.
            if (fuel.method_7960()) {
                burn = 0
                (field_11863 as? class_3218)
                    ?.let { releaseForFuelExhaustion(it) }
                    ?: abortProcedure(AbortReason.OUT_OF_FUEL)
                return false
            }
            fuel.method_7934(1)
            if (fuel.method_7960()) slots[FUEL_SLOT] = class_1799.field_8037
        }
        return true
    }

    /** Running out of fuel aborts the procedure, records the worn integrity on the mob and frees it. */
    private fun releaseForFuelExhaustion(level: class_3218) {
        val mob = tetheredMob?.let(level::method_14190) as? class_1308
        // Captured before the abort, although abortProcedure itself leaves integrity alone.
        val liveIntegrity = integrity
        abortProcedure(AbortReason.OUT_OF_FUEL)
        if (mob != null) {
            (mob as? BondHolder)?.hexloveBonds()?.let { bonds ->
                bonds.graft?.let {
                    // Example: a graft left at 37 becomes unstable, so its next dock runs the 7×7
                    // SHEARS procedure with 8 waves.
                    bonds.graft = it.copy(
                        integrity = liveIntegrity,
                        unstable = it.unstable || liveIntegrity <= 40,
                    )
                } ?: run { bonds.soulIntegrity = liveIntegrity }
            }
            val socket = class_243(
                field_11867.method_10263() + 0.5,
                field_11867.method_10264() + 0.92,
                field_11867.method_10260() + 0.5,
            )
            TranceRelease.breakFree(mob, socket)
        }
        tetheredMob = null
        sync()
    }

    /**
     * Returns to IDLE but keeps the tether, seed, jams, integrity and donor. It calls no
     * method_5431, so each caller marks or syncs.
     */
    private fun abortProcedure(reason: AbortReason) {
        abortReason = reason
        phase = ProcedurePhase.IDLE
        currentWave = 0
        gridBits = 0L
        jarWaitTicks = 0
        puzzleSolutionBits = 0L
        resetCalculation()
    }

    // ---- persistence + sync ----------------------------------------------------------------------

    override fun method_11007(tag: class_2487) {
        super.method_11007(tag)
        // Each non-empty slot is saved as its own entry carrying its slot index; empty slots are
        // left out.
        val slotList = class_2499()
        for (index in slots.indices) {
            if (slots[index].method_7960()) continue
            slotList.add(class_2487().also { entry ->
                entry.method_10569("slot", index)
                slots[index].method_7953(entry)
            })
        }
        // Optional values are written only when non-zero, true or non-null; the reads below get 0,
        // false or an empty string for absent keys.
        if (!slotList.isEmpty()) tag.method_10566(SLOTS_TAG, slotList)
        if (burn > 0) tag.method_10569(BURN_TAG, burn)
        tetheredMob?.let { tag.method_25927(TETHER_TAG, it) }
        // Enums are stored by name, so renaming a constant makes old saves fall back to the
        // defaults below.
        tag.method_10582(PHASE_TAG, phase.name)
        tag.method_10544(SEED_TAG, seed)
        tag.method_10544(GRID_TAG, gridBits)
        tag.method_10544(JAMMED_TAG, jammedBits)
        tag.method_10569(GRID_SIZE_TAG, gridSize)
        tag.method_10582(SHAPE_TAG, touchShape.name)
        tag.method_10569(WAVE_TAG, currentWave)
        tag.method_10569(TOTAL_WAVES_TAG, totalWaves)
        tag.method_10569(INTEGRITY_TAG, integrity)
        tag.method_10582(ABORT_TAG, abortReason.name)
        tag.method_10582(PROJECTILE_THEME_TAG, projectileTheme.name)
        procedureDonor?.let { tag.method_10582(PROCEDURE_DONOR_TAG, it.toString()) }
        if (jarWaitTicks > 0) tag.method_10569(JAR_WAIT_TAG, jarWaitTicks)
        if (unstableProcedure) tag.method_10556(UNSTABLE_TAG, true)
        if (puzzleSolutionBits != 0L) tag.method_10544(PUZZLE_SOLUTION_TAG, puzzleSolutionBits)
        if (calculationTotalTicks > 0) tag.method_10569(CALCULATION_TOTAL_TAG, calculationTotalTicks)
        if (calculationTicksRemaining > 0) tag.method_10569(CALCULATION_REMAINING_TAG, calculationTicksRemaining)
        if (automaticClicksRemaining > 0) tag.method_10569(AUTOMATIC_CLICKS_TAG, automaticClicksRemaining)
        if (automaticClickDelay > 0) tag.method_10569(AUTOMATIC_CLICK_DELAY_TAG, automaticClickDelay)
    }

    override fun method_11014(tag: class_2487) {
        super.method_11014(tag)
        // All slots are cleared first, so slots absent from the tag end up empty.
        for (index in slots.indices) slots[index] = class_1799.field_8037
        if (tag.method_10545(SLOTS_TAG)) {
            // 10 selects compound entries in the list.
            val list = tag.method_10554(SLOTS_TAG, 10)
            for (entry in list) {
                val entryTag = entry as class_2487
                val slot = entryTag.method_10550("slot")
                if (slot !in slots.indices) continue
                val stack = class_1799.method_7915(entryTag)
                // Out-of-range indices and stacks the slot rule refuses are dropped.
                if (accepts(slot, stack)) slots[slot] = stack
            }
        }
        // Kept to 0..1000; spendPermille converts anything that reaches 1000 into one item.
        burn = tag.method_10550(BURN_TAG).coerceIn(0, 1_000)
        tetheredMob = if (tag.method_25928(TETHER_TAG)) tag.method_25926(TETHER_TAG) else null
        // An unknown or missing name falls back to the default instead of failing the load.
        phase = runCatching { ProcedurePhase.valueOf(tag.method_10558(PHASE_TAG)) }
            .getOrDefault(ProcedurePhase.IDLE)
        seed = tag.method_10537(SEED_TAG)
        gridBits = tag.method_10537(GRID_TAG)
        jammedBits = tag.method_10537(JAMMED_TAG)
        // Clamped to the 3..7 range the builder supports.
        gridSize = tag.method_10550(GRID_SIZE_TAG).coerceIn(3, 7)
        touchShape = runCatching { TouchShape.valueOf(tag.method_10558(SHAPE_TAG)) }
            .getOrDefault(TouchShape.CROSS)
        currentWave = tag.method_10550(WAVE_TAG).coerceAtLeast(0)
        totalWaves = tag.method_10550(TOTAL_WAVES_TAG).coerceIn(4, 8)
        integrity = tag.method_10550(INTEGRITY_TAG).coerceIn(0, 100)
        abortReason = runCatching { AbortReason.valueOf(tag.method_10558(ABORT_TAG)) }
            .getOrDefault(AbortReason.NONE)
        projectileTheme = runCatching { ProjectileTheme.valueOf(tag.method_10558(PROJECTILE_THEME_TAG)) }
            .getOrDefault(ProjectileTheme.ARCANE)
        // An absent tag gives an empty string, which maps to no donor.
        procedureDonor = tag.method_10558(PROCEDURE_DONOR_TAG).takeIf(String::isNotEmpty)?.let(class_2960::method_12829)
        jarWaitTicks = tag.method_10550(JAR_WAIT_TAG).coerceIn(0, JAR_WAIT_DURATION_TICKS)
        unstableProcedure = tag.method_10577(UNSTABLE_TAG)
        puzzleSolutionBits = tag.method_10537(PUZZLE_SOLUTION_TAG)
        calculationTotalTicks = tag.method_10550(CALCULATION_TOTAL_TAG).coerceIn(0, MAX_CALCULATION_TICKS)
        // Clamped after the total is read, so remaining never exceeds total.
        calculationTicksRemaining =
            tag.method_10550(CALCULATION_REMAINING_TAG).coerceIn(0, calculationTotalTicks)
        automaticClicksRemaining = tag.method_10550(AUTOMATIC_CLICKS_TAG).coerceIn(0, MAX_AUTOMATIC_CLICKS)
        automaticClickDelay = tag.method_10550(AUTOMATIC_CLICK_DELAY_TAG).coerceIn(0, AUTOMATIC_CLICK_INTERVAL_TICKS)
        // Calculation and solution state are only meaningful in NODES and are discarded in every
        // other phase.
        if (phase != ProcedurePhase.NODES) {
            puzzleSolutionBits = 0L
            resetCalculation()
        }
    }

    /**
     * Builds the full saved tag, slots included, so the tag built here carries inventory and
     * procedure state.
     */
    override fun method_16887(): class_2487 =
        class_2487().also { method_11007(it) }

    override fun method_38235(): class_2596<class_2602> =
        class_2622.method_38585(this)

    /**
     * Marks through the superclass, then signals a block update with identical old and new states
     * and flags 3; it does nothing more without a level.
     */
    private fun sync() {
        super.method_5431()
        val current = field_11863 ?: return
        current.method_8413(field_11867, method_11010(), method_11010(), 3)
    }

    /**
     * Marks without a block update. tick uses it for per-tick counters, and calls sync only when
     * an automatic click fires.
     */
    private fun markDirty() = super.method_5431()

    /**
     * Every method_5431 call, inventory edits included, also triggers the block update.
     */
    override fun method_5431() {
        sync()
    }

    companion object {
        /** Inventory slot layout. */
        const val FUEL_SLOT = 0
        /**
         * These indices must match the slot rules in accepts.
         */
        const val JAR_SLOT = 1
        const val THREAD_SLOT = 2
        const val SLOT_COUNT = 3
        private const val SLOTS_TAG = "slots"
        private const val BURN_TAG = "burn"
        private const val TETHER_TAG = "tether"
        private const val PHASE_TAG = "phase"
        private const val SEED_TAG = "seed"
        private const val GRID_TAG = "grid"
        private const val JAMMED_TAG = "jammed"
        private const val GRID_SIZE_TAG = "gridSize"
        private const val SHAPE_TAG = "shape"
        private const val WAVE_TAG = "wave"
        private const val TOTAL_WAVES_TAG = "totalWaves"
        private const val INTEGRITY_TAG = "integrity"
        private const val ABORT_TAG = "abort"
        private const val PROJECTILE_THEME_TAG = "projectileTheme"
        private const val PROCEDURE_DONOR_TAG = "procedureDonor"
        private const val JAR_WAIT_TAG = "jarWaitTicks"
        private const val UNSTABLE_TAG = "unstable"
        private const val PUZZLE_SOLUTION_TAG = "puzzleSolution"
        private const val CALCULATION_TOTAL_TAG = "calculationTotal"
        private const val CALCULATION_REMAINING_TAG = "calculationRemaining"
        private const val AUTOMATIC_CLICKS_TAG = "automaticClicks"
        private const val AUTOMATIC_CLICK_DELAY_TAG = "automaticClickDelay"

        /** Distance² the menu stays valid within. */
        private const val MENU_RADIUS_SQR = 64.0

        /** Burn accounting, in per-mille of one fuel item. */
        const val NODES_BURN_PER_CLICK = 20
        /**
         * 1 per-mille a tick in NODES means 1000 ticks per laudanum.
         */
        const val PASSIVE_BURN_PERMILLE_PER_TICK = 1
        /**
         * In HEART, 5 per-mille a tick means 200 ticks per laudanum.
         */
        const val HEART_BURN_PERMILLE_PER_TICK = 5
        /**
         * Charged instead of the passive rate during calculation ticks.
         */
        const val CALCULATION_BURN_PERMILLE_PER_TICK = 18
        const val HEART_HIT_BURN = 500
        const val HEART_HIT_INTEGRITY = 3

        /** Laudanum price factor for a transplant, applied to the body's health and attack. */
        const val TRANSPLANT_K = 0.75

        /** Ticks the anchor waits for the player's jar after the Heart phase (15 s). */
        const val JAR_WAIT_DURATION_TICKS = 300
        private const val PUZZLE_BUILD_ATTEMPTS = 16
        /**
         * Mixed into the seed so puzzle randomness differs from other uses of the same seed.
         */
        private const val PUZZLE_SALT = 0x5eed71e55a17L
        private const val AUTOMATIC_CLICK_INTERVAL_TICKS = 6
        /**
         * Also the load clamp for automaticClicksRemaining.
         */
        private const val MAX_AUTOMATIC_CLICKS = 4
        /**
         * Load clamp for calculation totals; the largest computed duration is 176.
         */
        private const val MAX_CALCULATION_TICKS = 256

        /** Tether radius; the mob is released beyond it. */
        private const val TETHER_RADIUS = 16.0
        /**
         * 256, compared against a squared distance so no square root is needed.
         */
        private const val TETHER_RADIUS_SQUARED = TETHER_RADIUS * TETHER_RADIUS

        /** Server tick: keeps the tether alive, waits for the jar and drains fuel while a procedure runs. */
        @JvmStatic
        fun tick(
            level: class_3218,
            pos: class_2338,
            state: class_2680,
            be: VivisectorBlockEntity,
        ) {
            // Untethered vivisectors skip everything, including fuel burn.
            val id = be.tetheredMob ?: return
            val living = level.method_14190(id) as? class_1308
            // The mob is undocked if it cannot be found, if method_5805 is false, or if it is in
            // another level.
            if (living == null || !living.method_5805() || living.method_37908() !== level) {
                be.undock()
                return
            }
            val comp = ThreadStore.trance(living)
            // The mob's trance must point at this block; otherwise the tether is dropped.
            if (comp == null || comp.anchor != pos) {
                be.undock()
                return
            }
            // Beyond 16 blocks the trance is cleared softly before undocking.
            if (living.method_19538().method_1025(class_243.method_24953(pos)) >
                TETHER_RADIUS_SQUARED
            ) {
                ThreadStore.clearTranceSoftly(living)
                be.undock()
                return
            }
            // Sent every tick while the tether holds.
            TranceTetherSync.heartbeat(living, comp)

            if (be.phase == ProcedurePhase.AWAITING_JAR) {
                val jar = be.slots[JAR_SLOT]
                val output = be.slots[THREAD_SLOT]
                // Extraction completes on the first tick a jar is present and the output slot is
                // empty.
                if (
                    jar.method_31574(HexloveItems.AMETHYST_JAR.value) &&
                    output.method_7960()
                ) {
                    be.completeExtraction(level)
                    return
                }
                be.jarWaitTicks = (be.jarWaitTicks - 1).coerceAtLeast(0)
                // After 300 ticks without a jar the thread evaporates. The mob is released but not
                // hollowed, and the run ends without charging fuel in this phase.
                if (be.jarWaitTicks <= 0) {
                    be.abortProcedure(AbortReason.THREAD_EVAPORATED)
                    val socket = class_243(pos.method_10263() + 0.5, pos.method_10264() + 0.92, pos.method_10260() + 0.5)
                    TranceRelease.breakFree(living, socket)
                    be.tetheredMob = null
                }
                be.markDirty()
                return
            }

            if (be.phase == ProcedurePhase.NODES && be.calculationTicksRemaining > 0) {
                // Returns early, so a calculation tick costs 18 per-mille, not 18 plus the passive
                // rate.
                if (!be.spendPermille(CALCULATION_BURN_PERMILLE_PER_TICK)) return
                be.calculationTicksRemaining -= 1
                if (be.calculationTicksRemaining <= 0) be.finishCalculation()
                be.markDirty()
                return
            }
            if (be.phase == ProcedurePhase.NODES && be.automaticClicksRemaining > 0) {
                // This branch does not return, so passive burn also applies on these ticks.
                be.automaticClickDelay -= 1
                if (be.automaticClickDelay <= 0) {
                    // Read before the click, because a click that clears the grid switches to
                    // HEART and resets the queue inside applyNodeClick.
                    val pendingBeforeClick = be.automaticClicksRemaining
                    val clicked = be.applyBestAutomaticClick()
                    // If the click failed, or moved the phase on to HEART, the queue is cleared
                    // instead of counted down.
                    if (clicked && be.phase == ProcedurePhase.NODES) {
                        be.automaticClicksRemaining = (pendingBeforeClick - 1).coerceAtLeast(0)
                        be.automaticClickDelay = if (be.automaticClicksRemaining > 0) {
                            AUTOMATIC_CLICK_INTERVAL_TICKS
                        } else 0
                        // The last automatic click also clears the calculation total, which ends
                        // the shown calculation.
                        if (be.automaticClicksRemaining == 0) be.calculationTotalTicks = 0
                    } else {
                        be.resetCalculation()
                    }
                    be.sync()
                }
            }

            // HEART burns 5 per tick and NODES burns 1; other phases burn nothing here.
            if (be.isRunning()) {
                val rate = when (be.phase) {
                    ProcedurePhase.HEART -> HEART_BURN_PERMILLE_PER_TICK
                    else -> PASSIVE_BURN_PERMILLE_PER_TICK
                }
                if (!be.spendPermille(rate)) return
                be.markDirty()
            }
        }

        @JvmStatic
        fun accepts(slot: Int, stack: class_1799): Boolean = when (slot) {
            FUEL_SLOT -> stack.method_31574(HexloveItems.LAUDANUM.value)
            JAR_SLOT -> stack.method_31574(HexloveItems.AMETHYST_JAR.value)
            // The thread slot also takes amethyst jars, because a transplant leaves an empty jar
            // there.
            THREAD_SLOT -> stack.method_31574(HexloveItems.SOUL_THREAD.value) ||
                stack.method_31574(HexloveItems.AMETHYST_JAR.value)
            else -> false
        }
    }
}
