/*
 * Drives the client console for the Vivisector procedure. Each tick it reads the phase, grid bits,
 * integrity, fuel slot and timers that field_2797 exposes, eases the shutters, starts and stops
 * the heart stage, and sends heart hits and phase advances to the server as MsgVivisectorC2S
 * messages. It also plays sound cues when that state changes. Rendering draws the texture, the
 * powder and blood flasks and the extraction bar, then a panel chosen by phase (heart, node grid,
 * jar warning or dormant lines), then the shutters on top. Node clicks go to the server with a
 * local pulse and pluck, and grid changes made by automatic clicks are replayed the same way.
 * Several fields hold last-tick values, so cues fire only on transitions and stay in step only if
 * method_37432 runs once per tick.
 */
package io.github.zallenex.hexlove.client

import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.client.vivisector.ChamberBedSound
import io.github.zallenex.hexlove.client.vivisector.ComputationButton
import io.github.zallenex.hexlove.client.vivisector.FieldAudio
import io.github.zallenex.hexlove.client.vivisector.HeartField
import io.github.zallenex.hexlove.client.vivisector.NodeField
import io.github.zallenex.hexlove.client.vivisector.TransplantButton
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.VivisectorMenu
import io.github.zallenex.hexlove.networking.msg.MsgVivisectorC2S
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.soul.AbortReason
import io.github.zallenex.hexlove.soul.NodeTouch
import io.github.zallenex.hexlove.soul.ProcedurePhase
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.soul.TouchShape
import java.util.Random
import kotlin.math.ceil
import kotlin.math.roundToInt
import net.minecraft.class_1109
import net.minecraft.class_1661
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_465

/**
 * The Vivisector's console. The powder flask drains with fuel; the blood
 * flask is the integrity meter; the central panel hosts the node grid and
 * the heart stage.
 */
class VivisectorScreen(menu: VivisectorMenu, inventory: class_1661, title: class_2561) :
    class_465<VivisectorMenu>(menu, inventory, title) {

    init {
        field_2792 = TEXTURE_WIDTH
        field_2779 = TEXTURE_HEIGHT
    }

    /**
     * Both fields use the same panel rectangle; method_2389 draws at most one of them per frame,
     * chosen by phase.
     */
    private val nodeField = NodeField(PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT)
    private val heartField = HeartField(PANEL_X, PANEL_Y, PANEL_WIDTH, PANEL_HEIGHT)
    /**
     * Phase seen on the previous tick; method_37432 compares it with the current phase to detect
     * entering or leaving the heart stage, and tickChamberAudio reads it before it is overwritten.
     */
    private var lastPhase = ProcedurePhase.IDLE
    /**
     * Counts ticks towards 4; each time it reaches 4, the hits heartField has gathered are drained
     * and sent in one message.
     */
    private var hitTicker = 0

    /**
     * 0 = shutters closed, 1 = fully open. Eased toward its target each tick.
     */
    private var shutterOpenness = 0.0

    // — mechanism audio sentinels —
    private var gridSnapshotInitialized = false

    /**
     * Grid bits from the previous tick; trackAutomaticNodePress XORs them with the current bits to
     * find what a single press changed.
     */
    private var lastGridBits = 0L

    /** Automatic clicks remaining at the last tick. */
    private var lastAutomaticClicks = 0
    /**
     * The looping bed sound currently playing, or null. updateBed drops it when it reports
     * method_4793 or its theme no longer matches, and builds a new one when one is needed.
     */
    private var bed: ChamberBedSound? = null
    /**
     * Set once the screen is removed; from then on bedWantedFor reports false for every theme.
     */
    private var bedClosed = false
    /**
     * Starts at -1 so the first tick can never count as a drop through 40 and sound the integrity
     * alarm.
     */
    private var lastIntegrity = -1
    /**
     * Last tick's computation timer, so the "done" cue fires only on the tick it falls from
     * positive to zero.
     */
    private var lastCalculationTicks = 0
    /**
     * Ticks left before the next jar alarm; it is reset to 0 outside AWAITING_JAR, so the alarm
     * plays on the first tick of the next wait.
     */
    private var jarAlarmCooldown = 0
    /**
     * Latch so the low-fuel cue plays once per low spell; tickChamberAudio decides when it
     * re-arms.
     */
    private var lowFuelWarned = false
    /**
     * Latch for the shutter cue: set when the chamber opens and cleared when it closes, so each
     * opening plays the cue once.
     */
    private var shuttersAnnounced = false
    /**
     * Ticks until the next powder-flow sound while a computation runs.
     */
    private var powderFlowCooldown = 0
    /**
     * Starts at 80, so the first ambient sound comes after 80 ticks spent outside the heart and
     * jar phases rather than at once.
     */
    private var ambientCooldown = 80
    /**
     * Drives the random ambient pick and the jitter in sound pitch and timing.
     */
    private val ambientRng = Random()

    /**
     * Both buttons are placed at field_2776/field_2800 plus their constants. Each takes a
     * predicate from this class, so what it shows as ready comes from the same checks the screen
     * uses. The computation button gets lambdas instead of values, so it reads field_2797's timers
     * and automatic-click count fresh each time it asks.
     */
    override fun method_25426() {
        super.method_25426()
        // The transplant button starts the procedure (menu button 1).
        method_37063(
            TransplantButton(field_2776 + PANEL_X, field_2800 + TRANSPLANT_Y, PANEL_WIDTH, TRANSPLANT_HEIGHT,
                this::isTransplantReady) {
                field_22787?.field_1761?.method_2900(field_2797.field_7763, 1)
            },
        )
        method_37063(
            ComputationButton(
                field_2776 + CALCULATION_X, field_2800 + CALCULATION_Y,
                CALCULATION_WIDTH, CALCULATION_HEIGHT, this::isCalculationReady,
                { field_2797.calculationTicksRemaining },
                { field_2797.calculationTotalTicks },
                { field_2797.automaticClicksRemaining },
                {
                    // Sends id 2; the transplant button sends id 1.
                    field_22787?.field_1761?.method_2900(
                        field_2797.field_7763,
                        2,
                    )
                },
            ),
        )
    }

    /**
     * method_25420 runs first and method_2380 last, so everything super draws lands between them.
     */
    override fun method_25394(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        method_2380(graphics, mouseX, mouseY)
    }

    /**
     * Runs once per client tick. Order matters here: trackAutomaticNodePress and tickChamberAudio
     * both run before lastPhase is overwritten, so they still see the previous tick's phase. The
     * heart stage is ticked only while heartField.active.
     */
    override fun method_37432() {
        super.method_37432()
        val phase = phase()

        // — replay machine-driven node presses —
        trackAutomaticNodePress(phase)

        // — the shell: sealed (0) ↔ open (1) —
        val target = if (field_2797.hasTether || phase == ProcedurePhase.AWAITING_JAR) 1.0 else 0.0
        // The shutters open while tethered or waiting for a jar. Opening adds 0.085 per tick and
        // closing subtracts 0.13, so a full open takes 12 ticks (0.085 × 12 = 1.02, clamped to 1)
        // and a full close 8 ticks (0.13 × 8 = 1.04, clamped to 0). The coerce calls stop at the
        // target instead of overshooting it.
        if (target > shutterOpenness) {
            shutterOpenness = (shutterOpenness + 0.085).coerceAtMost(target)
        } else {
            shutterOpenness = (shutterOpenness - 0.13).coerceAtLeast(target)
        }

        // — heart stage entry and exit —
        if (phase == ProcedurePhase.HEART && lastPhase != ProcedurePhase.HEART) {
            // Entering HEART starts a new heart stage from the values field_2797 holds on that
            // tick. Activation happens only on this edge, so a field deactivated after finishing
            // stays off until the phase leaves HEART and comes back.
            heartField.activate(
                field_2797.totalWaves, field_2797.procedureSeed, field_2797.projectileTheme,
                field_2797.donorColour, field_2797.unstableProcedure, field_2797.skeletonDonor, field_2797.witchDonor,
            )
        } else if (phase != ProcedurePhase.HEART && lastPhase == ProcedurePhase.HEART) {
            // Leaving HEART for any reason stops the stage, whether it ended in success or an
            // abort.
            heartField.deactivate()
        }
        tickChamberAudio(phase)
        // A shattered thread is noticed only on the tick the phase leaves HEART. An out-of-range
        // abortReasonOrdinal falls back to NONE and does not close the screen.
        val shattered = lastPhase == ProcedurePhase.HEART && phase != ProcedurePhase.HEART &&
                AbortReason.entries.getOrElse(field_2797.abortReasonOrdinal) { AbortReason.NONE } ==
                AbortReason.THREAD_SHATTERED
        // Updated before the early close, so the phase edge is recorded even on the tick the
        // screen shuts.
        lastPhase = phase
        if (shattered) {
            // The thread shattered during the heart stage: close the console.
            method_25419(); return
        }
        // Everything below runs only during an active heart stage.
        if (!heartField.active) return
        val mc = field_22787
        // The raw cursor position is divided by method_22683().method_4495(); with no field_1729
        // the coordinate falls back to 0.0. Subtracting field_2776/field_2800 then makes it
        // relative to the console corner, which is the frame heartField's panel rectangle is given
        // in.
        val cursorX = if (mc?.field_1729 != null) mc.field_1729.method_1603() / mc.method_22683().method_4495() else 0.0
        val cursorY = if (mc?.field_1729 != null) mc.field_1729.method_1604() / mc.method_22683().method_4495() else 0.0
        heartField.tick(
            cursorX - field_2776,
            cursorY - field_2800,
        )
        // Hits are batched. Because of the pre-increment, the send runs on every fourth tick, and
        // a zero count sends no message.
        if (++hitTicker >= 4) {
            hitTicker = 0
            val hits = heartField.drainHits()
            if (hits > 0) MsgVivisectorC2S(MsgVivisectorC2S.Event.HEART_HIT, hits).sendToServer()
        }
        // When the stage finishes, the server is told to advance and the field is stopped at once.
        // The message is therefore sent only once and not on every later tick.
        if (heartField.finished()) {
            MsgVivisectorC2S(MsgVivisectorC2S.Event.PHASE_ADVANCE, 0).sendToServer()
            heartField.deactivate()
        }
    }

    /**
     * Sends DISCONNECT on every close, including the automatic close after a shattered thread,
     * then stops the heart stage before super closes the screen.
     */
    override fun method_25419() {
        // Tell the server the console is closing.
        MsgVivisectorC2S(MsgVivisectorC2S.Event.DISCONNECT, 0).sendToServer()
        heartField.deactivate()
        super.method_25419()
    }

    /**
     * Marks the screen as gone, so the predicate handed to every bed sound stops reporting it as
     * wanted.
     */
    override fun method_25432() {
        bedClosed = true
        super.method_25432()
    }

    // — audio —

    private fun tickChamberAudio(phase: ProcedurePhase) {
        // Each cue here fires on a change from a last-tick field. This method must run before
        // method_37432 overwrites lastPhase, because the nodes-clear check below depends on it.
        updateBed(phase)
        // Same test as the shutter target, so the cue plays on the tick the shutters start to
        // open.
        val chamberOpen = field_2797.hasTether || phase == ProcedurePhase.AWAITING_JAR
        if (chamberOpen && !shuttersAnnounced) {
            shuttersAnnounced = true
            playUi(HexloveSounds.VIVISECTOR_SHUTTERS.value, 0.72f)
        } else if (!chamberOpen) {
            shuttersAnnounced = false
        }
        val running = phase == ProcedurePhase.NODES || phase == ProcedurePhase.HEART
        val integrity = field_2797.integrity
        // The integrity alarm fires only on the tick integrity crosses from above 40 to 40 or
        // below during NODES or HEART. For example, 42 then 38 plays it, but staying at 38 does
        // not play it again.
        if (running && lastIntegrity > 40 && integrity <= 40) {
            playUi(HexloveSounds.VIVISECTOR_INTEGRITY_ALARM.value, 0.85f)
        }
        lastIntegrity = integrity
        // Plays once when the node stage hands over to the heart stage.
        if (phase == ProcedurePhase.HEART && lastPhase == ProcedurePhase.NODES) {
            playUi(HexloveSounds.VIVISECTOR_NODES_CLEAR.value, 0.78f)
        }
        // While waiting for a jar, jarWaitTicks is read against 300; below a quarter (fewer than
        // 75 ticks) the alarm turns urgent and plays at pitch 1.22. The cooldown counts down one
        // per tick between alarms, so they repeat every 31 ticks normally and every 15 ticks when
        // urgent.
        if (phase == ProcedurePhase.AWAITING_JAR) {
            if (jarAlarmCooldown > 0) {
                jarAlarmCooldown--
            } else {
                val left = field_2797.jarWaitTicks.toDouble() / 300
                val urgent = left < 0.25
                playUi(HexloveSounds.VIVISECTOR_JAR_ALARM.value, 0.62f, if (urgent) 1.22f else 1.0f)
                jarAlarmCooldown = if (urgent) 14 else 30
            }
        } else {
            jarAlarmCooldown = 0
        }
        // Fuel units are the stack count in slot 0 only when that slot holds LAUDANUM; otherwise
        // they are 0.
        val fuel = field_2797.field_7761.getOrNull(0)?.method_7677()
        val units = if (fuel != null && fuel.method_31574(HexloveItems.LAUDANUM.value)) fuel.method_7947() else 0
        // The warning plays once while running with 1 to 3 units. It re-arms only when the
        // procedure stops or units rise above 6; between 4 and 6 the latch keeps its state, so
        // fuel hovering around 3 does not repeat it.
        if (running && units in 1..3 && !lowFuelWarned) {
            lowFuelWarned = true
            playUi(HexloveSounds.VIVISECTOR_FUEL_LOW.value, 0.68f)
        } else if (!running || units > 6) {
            lowFuelWarned = false
        }
        val calculation = field_2797.calculationTicksRemaining
        // Plays when the computation timer reaches zero from a positive value.
        if (lastCalculationTicks > 0 && calculation == 0) {
            playUi(HexloveSounds.VIVISECTOR_COMPUTE_DONE.value, 0.62f)
        }
        lastCalculationTicks = calculation
        // The computation counts as running whenever its timer is positive.
        tickPassiveAudio(phase, calculation > 0)
    }

    /**
     * While computing, a powder-flow sound plays with a cooldown of 12 to 19 ticks, so roughly
     * every 13 to 20 ticks, at pitch 0.92 to just under 1.08. Ambient sounds are skipped in HEART
     * and AWAITING_JAR, and their cooldown is frozen there too because the return comes before the
     * decrement. Otherwise one random entry of VIVISECTOR_AMBIENT plays every 201 to 400 ticks.
     */
    private fun tickPassiveAudio(phase: ProcedurePhase, computing: Boolean) {
        if (computing) {
            if (powderFlowCooldown > 0) powderFlowCooldown-- else {
                playUi(HexloveSounds.VIVISECTOR_POWDER_FLOW.value, 0.32f, 0.92f + ambientRng.nextFloat() * 0.16f)
                powderFlowCooldown = 12 + ambientRng.nextInt(8)
            }
        } else powderFlowCooldown = 0
        if (phase == ProcedurePhase.HEART || phase == ProcedurePhase.AWAITING_JAR) return
        if (ambientCooldown > 0) { ambientCooldown--; return }
        val choices = HexloveSounds.VIVISECTOR_AMBIENT
        val pick = choices[ambientRng.nextInt(choices.size)].value
        playUi(pick, 0.28f, 0.94f + ambientRng.nextFloat() * 0.12f)
        ambientCooldown = 200 + ambientRng.nextInt(200)
    }

    /**
     * Keeps at most one bed sound alive. The old one is dropped when it reports method_4793 or
     * when the projectileTheme has changed. On the same tick, a new one for the current theme is
     * built and passed to method_4873 if the phase is NODES or HEART. The sound receives
     * bedWantedFor for its own theme ordinal and bedLevel as callbacks, so it reads the screen's
     * state while it plays.
     */
    private fun updateBed(phase: ProcedurePhase) {
        val theme = field_2797.projectileTheme
        bed?.let { if (it.method_4793() || it.theme != theme.ordinal) bed = null }
        val wanted = phase == ProcedurePhase.NODES || phase == ProcedurePhase.HEART
        if (wanted && bed == null) {
            bed = ChamberBedSound(FieldAudio.bedFor(theme).value, theme.ordinal, { bedWantedFor(theme.ordinal) }, this::bedLevel)
                .also { class_310.method_1551().method_1483().method_4873(it) }
        }
    }

    /**
     * True only while the screen is open, the theme still matches the given ordinal and the phase
     * is NODES or HEART. A bed built for an older theme therefore stops being wanted as soon as
     * the theme changes.
     */
    internal fun bedWantedFor(theme: Int): Boolean =
        !bedClosed && field_2797.projectileTheme.ordinal == theme &&
            (phase() == ProcedurePhase.NODES || phase() == ProcedurePhase.HEART)

    /**
     * Bed volume is a flat 0.14 in NODES. In HEART it rises with integrity clamped to 0..100, so
     * integrity 50 gives 0.14 + 0.16 × 0.5 = 0.22 and full integrity gives 0.30. Every other phase
     * gives 0.
     */
    internal fun bedLevel(): Float = when (phase()) {
        ProcedurePhase.NODES -> 0.14f
        ProcedurePhase.HEART -> 0.14f + 0.16f * (field_2797.integrity.coerceIn(0, 100) / 100f)
        else -> 0f
    }

    /**
     * Every cue in this class goes through here; pitch defaults to 1.0.
     */
    private fun playUi(sound: class_3414, volume: Float, pitch: Float = 1.0f) {
        class_310.method_1551().method_1483().method_4873(class_1109.method_4757(sound, pitch, volume))
    }

    /**
     * Pitch rises with the touch shape and cycles with the theme. Shape ordinal 2 and theme
     * ordinal 4 give 0.8 + 0.104 + 0.035 = 0.939, and the result is clamped to 0.7..1.45.
     */
    private fun pluckPitch(): Float =
        (0.8f + field_2797.touchShapeOrdinal * 0.052f + field_2797.projectileTheme.ordinal % 3 * 0.035f).coerceIn(0.7f, 1.45f)

    // — node plucks: the thread answers your finger —

    override fun method_25402(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Left clicks reach the grid only in NODES, with the shutters more than 0.9 open and no
        // computation or automatic clicks running. Every other click, and any click that cellAt
        // places off the grid, falls through to super.
        if (button == 0 && phase() == ProcedurePhase.NODES && shutterOpenness > 0.9 && !calculationBusy()) {
            val cell = nodeField.cellAt(
                mouseX - field_2776, mouseY - field_2800, field_2797.gridSize,
            )
            if (cell != null) {
                val cx = cell.first.toInt()
                val cy = cell.second.toInt()
                // A jammed cell consumes the click with a jam sound and sends nothing to the
                // server.
                if (field_2797.jammedBits and NodeTouch.cellIndex(cx, cy) != 0L) {
                    playUi(HexloveSounds.VIVISECTOR_NODE_JAM.value, 0.55f)
                    return true
                }
                // The node index uses a row stride of 7 whatever gridSize is, so cell (2, 3) is
                // sent as 3 × 7 + 2 = 23. The pulse and pluck play locally straight away without
                // waiting for the server. An unknown touchShapeOrdinal falls back to CROSS here,
                // as it does throughout the screen.
                MsgVivisectorC2S(MsgVivisectorC2S.Event.NODE_CLICK, cy * 7 + cx).sendToServer()
                nodeField.pulse(
                    cx, cy, TouchShape.entries.getOrElse(field_2797.touchShapeOrdinal) { TouchShape.CROSS },
                    field_2797.gridSize, field_2797.jammedBits, field_2797.procedureSeed,
                    (field_22787?.field_1687?.method_8510() ?: 0L).toDouble(),
                )
                playUi(HexloveSounds.SOUL_THREAD_NODE_PLUCK.value, 0.85f, pluckPitch())
                return true
            }
        }
        return super.method_25402(mouseX, mouseY, button)
    }

    /**
     * Draws in three layers. First come the texture, the flasks and the extraction bar, in
     * absolute coordinates. Next the phase panel is drawn under a pose translated to the console
     * corner, so its helpers use bare PANEL_X/PANEL_Y offsets. Last come the shutters, again in
     * absolute coordinates, so they cover the panel. time is the game time plus partialTick and
     * drives every animation.
     */
    override fun method_2389(graphics: class_332, partialTick: Float, mouseX: Int, mouseY: Int) {
        val x = field_2776
        val y = field_2800
        val time = (field_22787?.field_1687?.method_8510() ?: 0L).toDouble() + partialTick

        // the console texture
        graphics.method_25290(GUI_TEXTURE, x, y, 0f, 0f, field_2792, field_2779, TEXTURE_WIDTH, TEXTURE_HEIGHT)

        drawPowderFlask(graphics, x, y, powderRemaining(), time)
        drawBloodFlask(graphics, x, y, field_2797.integrity / 100.0, time)
        // The extraction bar shows while tethered, waiting for a jar, or done. Its fill tracks
        // heart progress in HEART, is full in AWAITING_JAR and DONE, and is empty otherwise.
        if (field_2797.hasTether || phase() == ProcedurePhase.AWAITING_JAR || phase() == ProcedurePhase.DONE) {
            val extractionProgress = when (phase()) {
                ProcedurePhase.HEART -> heartField.extractionProgress()
                ProcedurePhase.AWAITING_JAR, ProcedurePhase.DONE -> 1.0
                else -> 0.0
            }
            drawThreadExtractionBar(graphics, x, y, extractionProgress, time)
        }

        graphics.method_51448().method_22903()
        graphics.method_51448().method_22904(x.toDouble(), y.toDouble(), 0.0)
        when (phase()) {
            ProcedurePhase.HEART -> {
                if (heartField.active) {
                    // The scissor rectangle is given with x and y added even inside the translated
                    // pose. It is inset 2 pixels on each side of the panel, so nothing the heart
                    // stage draws spills over the frame.
                    graphics.method_44379(x + PANEL_X + 2, y + PANEL_Y + 2,
                        x + PANEL_X + PANEL_WIDTH - 2, y + PANEL_Y + PANEL_HEIGHT - 2)
                    heartField.render(graphics, time, field_2797.integrity)
                    graphics.method_44380()
                }
            }
            ProcedurePhase.NODES -> {
                // Hover uses the mouse minus the console corner, the same frame the click handler
                // passes to cellAt.
                val hover = nodeField.cellAt(mouseX - x.toDouble(), mouseY - y.toDouble(), field_2797.gridSize)
                nodeField.render(
                    graphics, field_2797.gridSize, field_2797.gridBits, field_2797.jammedBits,
                    TouchShape.entries.getOrElse(field_2797.touchShapeOrdinal) { TouchShape.CROSS },
                    hover, field_2797.procedureSeed, time,
                )
                drawProgress(graphics)
            }
            ProcedurePhase.AWAITING_JAR -> drawJarWarning(graphics)
            else -> drawDormantChamber(graphics, time)
        }
        // Popped before the shutters, which use absolute coordinates. Once openness passes 0.999
        // they are not drawn at all.
        graphics.method_51448().method_22909()

        // sliding shutters seal the theatre between phases
        if (shutterOpenness < 0.999) drawShutters(graphics, x, y, shutterOpenness)
    }

    /** Laudanum content including a partially burned bottle in slot 0. */
    private fun powderRemaining(): Double {
        // Returns 0 when slot 0 is missing, or when it holds no laudanum and nothing is mid-burn.
        // Otherwise the level is only the unburned share of the current unit and ignores the stack
        // count: burnPermille 250 gives 0.75.
        val stack = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return 0.0
        val hasWholeUnit = !stack.method_7960() && stack.method_31574(HexloveItems.LAUDANUM.value)
        if (!hasWholeUnit && field_2797.burnPermille <= 0) return 0.0
        return 1.0 - field_2797.burnPermille / 1000.0
    }

    /**
     * The track runs from left + 12 to right - 9, which is 105 pixels for a width of 126. The
     * clamp head sits at trackLeft + round(105 × fraction), so 0.5 gives 52.5, rounded to 53. The
     * braid left of the head is drawn one column at a time, with colours from SoulThreadColours
     * for the donor colour and integrity.
     */
    private fun drawThreadExtractionBar(
        g: class_332, baseX: Int, baseY: Int, progress: Double, ticks: Double,
    ) {
        val left = baseX + THREAD_BAR_X
        val top = baseY + THREAD_BAR_Y
        val right = left + THREAD_BAR_WIDTH
        val bottom = top + THREAD_BAR_HEIGHT
        val trackLeft = left + 12
        val trackRight = right - 9
        val fraction = progress.coerceIn(0.0, 1.0)
        val head = trackLeft + ((trackRight - trackLeft) * fraction).roundToInt()
        val filament = 0xFF000000.toInt() or SoulThreadColours.filament(field_2797.donorColour, field_2797.integrity)
        val auraRgb = SoulThreadColours.aura(field_2797.donorColour, field_2797.integrity)
        val core = 0xFF000000.toInt() or SoulThreadColours.core(field_2797.integrity)
        // Continuity is the share of columns out of 100 drawn as unbroken braid: 42 at integrity
        // 0, rising to 92 at integrity 100.
        val continuity = 42 + field_2797.integrity.coerceIn(0, 100) / 2

        // a blackened surgical track, everything else is motion
        g.method_25294(left, top, right, bottom, IRON)
        g.method_25294(left + 1, top + 1, right - 1, bottom - 1, STEEL)
        g.method_25294(left + 2, top + 2, right - 2, bottom - 2, GUNMETAL)
        g.method_25294(trackLeft, top + 3, trackRight + 1, bottom - 3, THREAD_TRACK)
        // Brass tick marks every 10 pixels along both edges of the track.
        for (mark in (trackLeft + 7) until trackRight step 10) {
            g.method_25294(mark, top + 2, mark + 1, top + 3, BRASS_DARK)
            g.method_25294(mark, bottom - 3, mark + 1, bottom - 2, BRASS_DARK)
        }
        g.method_25294(left + 3, top + 2, left + 10, bottom - 2, SHADOW_BLACK)
        g.method_25294(left + 4, top + 1, left + 6, bottom - 1, BRASS_DARK)
        g.method_25294(left + 8, top + 1, left + 10, bottom - 1, BRASS_DARK)
        // Ribs are 2 rows apart, so bit 1 of rib + ticks flips from one rib to the next; the two
        // colours alternate down the spool and swap as the ticks advance.
        var rib = top + 3
        while (rib < bottom - 2) {
            g.method_25294(left + 5, rib, left + 9, rib + 1, if ((rib + ticks.toInt()) and 2 == 0) SILVER else STEEL_DARK)
            rib += 2
        }
        if (head > trackLeft) {
            for (px in trackLeft until head) {
                val phase = px - trackLeft
                // When the sine is non-negative, the two strands split to one row below and one
                // row above centre; otherwise both sit on the centre row. Because the phase drifts
                // with ticks, the braid appears to twist.
                val wave = kotlin.math.sin(phase * 0.58 + ticks * 0.31)
                val centreY = top + 5
                val yA = centreY + if (wave >= 0.0) 1 else 0
                val yB = centreY - if (wave >= 0.0) 1 else 0
                // Each column gets a value from 0 to 99 from its x and the integrity; floorMod
                // keeps it non-negative. Stable columns always draw the upper strand, and unstable
                // ones draw it only on every seventh column offset by ticks, so broken stretches
                // flicker.
                val frequency = Math.floorMod(px * 37 + field_2797.integrity * 11, 100)
                val stable = frequency < continuity
                if (stable || (px + ticks.toInt()) % 7 == 0) {
                    g.method_25294(px, yA - 1, px + 1, yA + 2, withAlpha(auraRgb, 54))
                    g.method_25294(px, yA, px + 1, yA + 1, filament)
                }
                // The lower strand uses a second hash of x alone, so it can survive where the
                // upper one breaks. Every fifth column is drawn in the core colour.
                if (stable || Math.floorMod(px * 19 + 13, 100) < continuity) {
                    g.method_25294(px, yB, px + 1, yB + 1, if (px % 5 == 0) core else filament)
                }
                // A low-integrity braid frays at fixed places so the bar is
                // readable without an overlaid percentage.
                if (!stable && px % 6 == 0) {
                    // Alternating groups of six columns fray two rows below or two rows above
                    // centre.
                    val fray = if ((px / 6) and 1 == 0) 1 else -1
                    g.method_25294(px, centreY + fray * 2, px + 1, centreY + fray * 2 + 1, withAlpha(filament, 145))
                }
            }
        }

        // Clamping keeps the clamp drawn on the track; its core pixel blinks on and off every 4
        // ticks.
        val clampX = head.coerceIn(trackLeft, trackRight)
        g.method_25294(clampX - 2, top + 1, clampX + 3, bottom - 1, SHADOW_BLACK)
        g.method_25294(clampX - 1, top + 1, clampX + 2, bottom - 1, BRASS_DARK)
        g.method_25294(clampX, top + 2, clampX + 1, bottom - 2, BRASS_LIGHT)
        g.method_25294(clampX - 3, top + 2, clampX + 4, top + 3, SILVER)
        g.method_25294(clampX - 3, bottom - 3, clampX + 4, bottom - 2, STEEL_DARK)
        if ((ticks.toInt() / 4) and 1 == 0) g.method_25294(clampX, top + 3, clampX + 1, top + 4, core)
        // Two rivets, at the top-left and top-right corners of the bar.
        for ((rx, ry) in listOf(1 to 1, THREAD_BAR_WIDTH - 3 to 1)) {
            g.method_25294(left + rx, top + ry, left + rx + 2, top + ry + 2, SHADOW_BLACK)
            g.method_25294(left + rx, top + ry, left + rx + 1, top + ry + 1, SILVER)
        }
    }

    /** The powder flask: fuel level with a heaped surface and scattered grains. */
    private fun drawPowderFlask(g: class_332, baseX: Int, baseY: Int, fraction: Double, ticks: Double) {
        // The fraction is clamped to 0..1 and turned into whole rows of the 65-row flask: 0.5
        // gives 32.5, rounded to 33 rows. At zero rows the method returns before drawing anything.
        val left = baseX + POWDER_X
        val top = baseY + POWDER_Y
        val right = left + POWDER_WIDTH
        val bottom = top + POWDER_HEIGHT
        val filled = (POWDER_HEIGHT * fraction.coerceIn(0.0, 1.0)).roundToInt()
        if (filled <= 0) return
        val surface = bottom - filled

        // the settled bed of powder below the surface, heaped towards the middle
        val bedTop = (surface + 2).coerceAtMost(bottom - 1)
        // The bed starts two rows below the surface line, capped at the last row. It has a
        // one-pixel darker rim around the lighter fill.
        g.method_25294(left, bedTop, right, bottom, POWDER_DARK)
        if (bedTop + 1 < bottom) g.method_25294(left + 1, bedTop + 1, right - 1, bottom, POWDER)
        val centre = POWDER_WIDTH / 2
        for (column in 0 until POWDER_WIDTH) {
            // Heap depth is the distance from the middle column divided by 5, using integer
            // division. With a width of 24 the middle is 12, so columns 8 to 16 sit on the surface
            // and columns 0 to 2 sit 2 rows lower.
            val heap = (kotlin.math.abs(column - centre) / 5)
            val columnTop = (surface + heap).coerceAtMost(bottom - 1)
            g.method_25294(left + column, columnTop, left + column + 1, (columnTop + 2).coerceAtMost(bottom), POWDER_EDGE)
        }
        // scattered dark grains, shifting as the fuel burns
        for (i in 0 until 22) {
            // Grain x shifts one column for every 23 permille burned and wraps within the inner 22
            // columns. Grain y is spread by i × 11 + i² modulo the depth below the surface;
            // coerceAtLeast keeps that depth at least 1, so a shallow bed never divides by zero.
            val px = left + 1 + (i * 7 + field_2797.burnPermille / 23) % (POWDER_WIDTH - 2)
            val py = surface + 3 + (i * 11 + i * i) % (bottom - surface - 4).coerceAtLeast(1)
            // Grains that would land on or below the bottom are skipped, which happens when only a
            // few rows are filled.
            if (py < bottom) {
                val width = if (i % 5 == 0) 2 else 1
                g.method_25294(px, py, (px + width).coerceAtMost(right - 1), py + 1, POWDER_GRAIN)
            }
        }
        // two blinking bright grains
        val twinkle = if ((ticks.toInt() / 6) and 1 == 0) AMETHYST_LIGHT else AMETHYST
        // Two fixed grains swap between the two amethyst shades every 6 ticks.
        for (i in 0 until 2) {
            val px = left + 4 + (i * 13 + 3) % (POWDER_WIDTH - 7)
            val py = surface + 3 + (i * 19 + 5) % (bottom - surface - 5).coerceAtLeast(1)
            if (py < bottom) g.method_25294(px, py, px + 1, py + 1, twinkle)
        }
        // Drawn last so the glass and bands cover the powder.
        drawPowderFlaskForeground(g, baseX, baseY)
    }

    /** The flask's glass edges and metal bands, drawn over the powder. */
    private fun drawPowderFlaskForeground(g: class_332, baseX: Int, baseY: Int) {
        // the glass edges
        g.method_25294(baseX + 21, baseY + 32, baseX + 22, baseY + 99, SILVER)
        g.method_25294(baseX + 23, baseY + 33, baseX + 24, baseY + 97, GLASS_HIGHLIGHT)
        g.method_25294(baseX + 46, baseY + 32, baseX + 47, baseY + 99, IRON)
        // the two metal bands
        for (yy in intArrayOf(42, 78)) {
            // Each band is 5 rows tall, at offsets 42 and 78: a dark body, a light top row, a dark
            // bottom row and a brass inlay across rows 1 and 2.
            g.method_25294(baseX + 15, baseY + yy, baseX + 53, baseY + yy + 5, STEEL_DARK)
            g.method_25294(baseX + 15, baseY + yy, baseX + 53, baseY + yy + 1, SILVER)
            g.method_25294(baseX + 15, baseY + yy + 4, baseX + 53, baseY + yy + 5, IRON)
            g.method_25294(baseX + 19, baseY + yy + 1, baseX + 49, baseY + yy + 3, BRASS_DARK)
        }
    }

    /** The blood flask: the integrity meter. */
    private fun drawBloodFlask(g: class_332, baseX: Int, baseY: Int, fraction: Double, ticks: Double) {
        // Integrity arrives as a fraction of 100 and fills the 41-row flask in whole rows:
        // integrity 40 gives 16.4, rounded to 16.
        val left = baseX + BLOOD_X
        val top = baseY + BLOOD_Y
        val right = left + BLOOD_WIDTH
        val bottom = top + BLOOD_HEIGHT
        val filled = (BLOOD_HEIGHT * fraction.coerceIn(0.0, 1.0)).roundToInt()
        if (filled <= 0) return
        val surface = bottom - filled
        for (column in 0 until BLOOD_WIDTH) {
            // The surface wave is a seven-column pattern in which columns 2 to 4 sit one row
            // higher. Adding ticks / 5 scrolls it by one column every 5 ticks.
            val it = (column + (ticks / 5.0).toInt()) % 7
            val wave = if (it in 2..4) 0 else 1
            val liquidTop = (surface + wave).coerceAtMost(bottom - 1)
            g.method_25294(left + column, liquidTop, left + column + 1, bottom, BLOOD_DARK)
            // The lighter blood fills only columns 2 to 19 and starts two rows below the liquid
            // top, which leaves a dark rim.
            if (column in 2 until (BLOOD_WIDTH - 2)) {
                g.method_25294(left + column, liquidTop + 2, left + column + 1, bottom - 1, BLOOD)
            }
        }
        g.method_25294(left + 1, surface, right - 1, surface + 1, BLOOD_SURFACE)
        g.method_25294(left + 3, surface + 1, right - 4, surface + 2, BLOOD_HIGHLIGHT)
        for (i in 0 until 5) {
            val px = left + 3 + (i * 7 + 2) % (BLOOD_WIDTH - 6)
            // Bubbles rise one row every 4 ticks and wrap within the depth below the surface. The
            // check hides any bubble that would reach the surface rows.
            val py = bottom - 3 - ((ticks.toInt() / 4 + i * 13) % (bottom - surface - 5).coerceAtLeast(1))
            if (py > surface + 2) g.method_25294(px, py, px + 1, py + 1, BLOOD_BUBBLE)
        }
        // A thin glass highlight down the left inside edge of the liquid.
        g.method_25294(left + 2, surface + 3, left + 3, bottom - 2, BLOOD_GLASS_LIGHT)
    }

    /**
     * Drawn under the translated pose, so these coordinates are offsets from the console corner
     * and fall inside the panel. The six lines, 15 rows apart, switch between two shades every 12
     * ticks.
     */
    private fun drawDormantChamber(g: class_332, ticks: Double) {
        // faint lines pulse across the idle chamber
        val pulse = if ((ticks.toInt() / 12) and 1 == 0) DEAD_FIBRE else DEAD_FIBRE_DARK
        for (i in 0 until 6) g.method_25294(90, 46 + i * 15, 188, 47 + i * 15, pulse)
    }

    /**
     * Drawn under the translated pose, so every coordinate here is relative to the console corner.
     * The rail and countdown read jarWaitTicks against 300, the same scale the jar alarm uses.
     */
    private fun drawJarWarning(g: class_332) {
        val left = PANEL_X + 4
        val top = PANEL_Y + 4
        val right = PANEL_X + PANEL_WIDTH - 4
        val bottom = PANEL_Y + 105
        g.method_25294(left, top, right, bottom, WARNING_BACKDROP)
        g.method_25294(left, top, right, top + 2, WARNING_STEEL)
        g.method_25294(left, bottom - 2, right, bottom, IRON)
        g.method_25294(left, top, left + 2, bottom, WARNING_STEEL)
        g.method_25294(right - 2, top, right, bottom, IRON)
        for (x in left + 5 until right - 4 step 11) {
            g.method_25294(x, top + 3, x + 2, top + 4, BRASS_DARK)
        }
        val header = class_2561.method_43471("screen.hexlove.vivisector.jar_warning_header")
        val headerWidth = field_22793.method_27525(header).coerceAtLeast(1)
        // The header is shrunk to fit 10 pixels inside the frame but never enlarged. With the
        // frame 126 pixels wide, a 145-pixel header is drawn at 116 / 145 = 0.8. It is centred by
        // translating to the middle and drawing at minus half its unscaled width, which the scale
        // then shrinks with it.
        val headerScale = minOf(1.0f, (right - left - 10).toFloat() / headerWidth)
        g.method_51448().method_22903()
        g.method_51448().method_46416(((left + right) / 2).toFloat(), (top + 7).toFloat(), 0.0f)
        g.method_51448().method_22905(headerScale, headerScale, 1.0f)
        g.method_51439(field_22793, header, -headerWidth / 2, 0, WARNING_TEXT, false)
        g.method_51448().method_22909()
        val jarStack = field_2797.field_7761.getOrNull(1)?.method_7677()
        val jarPresent = jarStack?.method_31574(HexloveItems.AMETHYST_JAR.value) == true
        val outputStack = field_2797.field_7761.getOrNull(2)?.method_7677()
        val outputClear = outputStack == null || outputStack.method_7960()
        // With a jar in slot 1 but slot 2 still occupied, the message asks for the output to be
        // cleared; in every other case it asks for a jar.
        val messageKey = if (jarPresent && !outputClear) {
            "screen.hexlove.vivisector.clear_output_warning"
        } else {
            "screen.hexlove.vivisector.jar_warning"
        }
        // The text wraps at 112 pixels and keeps at most four lines, spaced 10 pixels apart
        // starting at PANEL_Y + 31.
        val message = field_22793.method_1728(class_2561.method_43471(messageKey), PANEL_WIDTH - 22).take(4)
        var y = PANEL_Y + 31
        for (line in message) {
            val lineWidth = field_22793.method_30880(line)
            g.method_51430(field_22793, line, PANEL_X + (PANEL_WIDTH - lineWidth) / 2, y, THREAD_IVORY, false)
            y += 10
        }

        val railX = PANEL_X + 12
        val railY = PANEL_Y + 78
        val railWidth = PANEL_WIDTH - 24
        val fraction = field_2797.jarWaitTicks.toDouble() / 300
        g.method_25294(railX - 2, railY - 2, railX + railWidth + 2, railY + 11, IRON)
        g.method_25294(railX, railY, railX + railWidth, railY + 7, WARNING_RAIL)
        // Segments are lit by ceiling, so any time left lights at least one: 100 of 300 ticks
        // gives 12 × 0.333 = 4 segments. Segment edges come from integer division of the 106-pixel
        // inner width, leaving a one-pixel gap between neighbours.
        val activeSegments = ceil(WARNING_SEGMENTS * fraction.coerceIn(0.0, 1.0)).toInt()
        for (segment in 0 until WARNING_SEGMENTS) {
            val x0 = railX + 2 + segment * (railWidth - 4) / WARNING_SEGMENTS
            val x1 = railX + 1 + (segment + 1) * (railWidth - 4) / WARNING_SEGMENTS
            val colour = when {
                segment >= activeSegments -> WARNING_EMPTY
                fraction < 0.25 -> WARNING_DANGER
                else -> WARNING_FILL
            }
            g.method_25294(x0, railY + 2, x1, railY + 5, colour)
        }
        // The slider sits at the same fraction along the full rail width.
        val sliderX = railX + (railWidth * fraction.coerceIn(0.0, 1.0)).roundToInt()
        g.method_25294(sliderX - 2, railY - 2, sliderX + 3, railY + 9, SILVER)
        g.method_25294(sliderX - 1, railY - 1, sliderX + 2, railY + 8, BRASS_DARK)
        g.method_25294(sliderX, railY + 2, sliderX + 1, railY + 4, AMETHYST_LIGHT)
        // Seconds are rounded up, so 21 ticks show 2 s and only 0 ticks shows 0 s.
        val seconds = (field_2797.jarWaitTicks + 19) / 20
        val countdown = class_2561.method_43470("$seconds s")
        g.method_51439(
            field_22793, countdown, PANEL_X + (PANEL_WIDTH - field_22793.method_27525(countdown)) / 2, PANEL_Y + 94,
            if (fraction < 0.25) WARNING_DANGER else LABEL, false,
        )
    }

    /**
     * Counts set grid bits that are not jammed against all non-jammed cells of the gridSize ×
     * gridSize grid. For example, a 5 × 5 grid with 2 jammed cells and 10 set bits shows 10/23.
     */
    private fun drawProgress(g: class_332) {
        val taut = java.lang.Long.bitCount(field_2797.gridBits and field_2797.jammedBits.inv())
        val total = field_2797.gridSize * field_2797.gridSize - java.lang.Long.bitCount(field_2797.jammedBits)
        val text = "$taut/$total"
        // A dark badge in the panel's top-right corner behind the count.
        g.method_25294(PANEL_X + PANEL_WIDTH - 32, PANEL_Y + 4, PANEL_X + PANEL_WIDTH - 4, PANEL_Y + 15, 0xC0050607.toInt())
        g.method_51433(field_22793, text, PANEL_X + PANEL_WIDTH - 29, PANEL_Y + 6, THREAD_IVORY, false)
    }

    /**
     * Two mirrored shutter plates over the inner panel, slid apart by a
     * smoothstep of [openness]. When nearly shut, a latch and the reason the
     * chamber is sealed are drawn over the seam.
     */
    private fun drawShutters(g: class_332, baseX: Int, baseY: Int, openness: Double) {
        // Each plate is half + 2 = 69 pixels wide, so the closed plates overlap by 4 at the seam.
        // Travel reaches half + 5 = 72 when fully eased, which moves both plates wholly past the
        // panel edges, and the scissor hides whatever has slid out. At openness 0.5 the smoothstep
        // is 0.5, giving a travel of 36.
        val left = baseX + PANEL_X
        val top = baseY + PANEL_Y
        val right = left + PANEL_WIDTH
        val bottom = top + PANEL_HEIGHT
        val half = PANEL_WIDTH / 2
        val eased = openness * openness * (3.0 - 2.0 * openness) // smoothstep
        val travel = (eased * (half + 5)).roundToInt()
        g.method_44379(left, top, right, bottom)
        drawShutterHalf(g, left - travel, top, half + 2, PANEL_HEIGHT, mirror = false)
        drawShutterHalf(g, left + half - 2 + travel, top, half + 2, PANEL_HEIGHT, mirror = true)
        g.method_44380()
        // The latch and the reason are drawn only while openness is below 0.08, when the plates
        // have barely parted.
        if (openness < 0.08) {
            // the latch over the closed seam
            val latchX = left + half - 9
            val latchY = top + PANEL_HEIGHT / 2 - 9
            g.method_25294(latchX - 2, latchY - 2, latchX + 20, latchY + 20, IRON)
            g.method_25294(latchX, latchY, latchX + 18, latchY + 18, STEEL)
            g.method_25294(latchX + 3, latchY + 3, latchX + 15, latchY + 15, GUNMETAL)
            g.method_25294(latchX + 7, latchY + 5, latchX + 11, latchY + 13, BRASS)
            // An unknown abort ordinal shows the generic sealed message, as do NONE and any reason
            // without its own key.
            val reason = AbortReason.entries.getOrElse(field_2797.abortReasonOrdinal) { AbortReason.NONE }
            val warning = when (reason) {
                AbortReason.OUT_OF_FUEL -> class_2561.method_43471("screen.hexlove.vivisector.out_of_fuel")
                AbortReason.THREAD_EVAPORATED -> class_2561.method_43471("screen.hexlove.vivisector.thread_evaporated")
                AbortReason.THREAD_SHATTERED -> class_2561.method_43471("screen.hexlove.vivisector.thread_shattered")
                else -> class_2561.method_43471("screen.hexlove.vivisector.sealed")
            }
            val width = field_22793.method_27525(warning)
            // The text is scaled down to fit 122 pixels, never enlarged, and centred 14 rows above
            // the panel bottom.
            val scale = minOf(1.0f, (PANEL_WIDTH - 12).toFloat() / width.coerceAtLeast(1))
            g.method_51448().method_22903()
            g.method_51448().method_46416((left + half).toFloat(), (bottom - 14).toFloat(), 0.0f)
            g.method_51448().method_22905(scale, scale, 1.0f)
            g.method_51439(field_22793, warning, -width / 2, 0, LABEL, false)
            g.method_51448().method_22909()
        }
    }

    /**
     * Plates are built from nested insets, vertical seams every 13 pixels from x + 10, a brass
     * strip on the edge facing the seam, a diagonal stripe and four screws. On the mirrored right
     * plate that edge is the left one; on the left plate it is the right one. On the 69 by 109
     * plates the stripe is min(53, 81) = 53 pixels long and runs down towards the centre on both.
     */
    private fun drawShutterHalf(g: class_332, x: Int, y: Int, width: Int, height: Int, mirror: Boolean) {
        g.method_25294(x, y, x + width, y + height, IRON)
        g.method_25294(x + 2, y + 2, x + width - 2, y + height - 2, STEEL_DARK)
        g.method_25294(x + 4, y + 4, x + width - 4, y + height - 4, GUNMETAL)
        // plating seams
        var stamp = 10
        while (stamp < width - 4) {
            g.method_25294(x + stamp, y + 5, x + stamp + 3, y + height - 5, IRON)
            g.method_25294(x + stamp + 1, y + 6, x + stamp + 2, y + height - 6, STEEL)
            stamp += 13
        }
        // the edge strip facing the centre
        val seam = if (mirror) x + 2 else x + width - 4
        g.method_25294(seam, y + 2, seam + 2, y + height - 2, BRASS_DARK)
        // a diagonal stripe across the plate
        for (i in 0 until (minOf(width - 16, height - 28))) {
            val px = if (mirror) x + width - 9 - i else x + 8 + i
            g.method_25294(px, y + 18 + i, px + 2, y + 20 + i, BLOOD_DARK)
        }
        // four corner screws
        for ((cx, cy) in listOf(5 to 5, width - 8 to 5, 5 to height - 8, width - 8 to height - 8)) {
            g.method_25294(x + cx, y + cy, x + cx + 3, y + cy + 3, IRON)
            g.method_25294(x + cx, y + cy, x + cx + 1, y + cy + 1, SILVER)
        }
    }

    /**
     * super is not called, so this layer draws nothing but the title.
     */
    override fun method_2388(graphics: class_332, mouseX: Int, mouseY: Int) {
        // centred title only
        graphics.method_51439(field_22793, field_22785, (field_2792 - field_22793.method_27525(field_22785)) / 2, 12, TITLE, false)
    }

    // — console button predicates (paint and enable from one source) —

    /**
     * Ready to start a transplant: tethered, a filled and graftable soul thread
     * in slot 2, laudanum fuel in slot 0, and the procedure idle or done.
     */
    internal fun isTransplantReady(): Boolean {
        // A missing slot returns false before any other check. The phase test allows a transplant
        // both before the first run and after one has finished.
        val thread = field_2797.field_7761.getOrNull(2)?.method_7677() ?: return false
        val fuel = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return false
        return field_2797.hasTether &&
            thread.method_31574(HexloveItems.SOUL_THREAD.value) &&
            ThreadData.isFilled(thread) &&
            ThreadData.graftable(thread) &&
            fuel.method_31574(HexloveItems.LAUDANUM.value) &&
            !fuel.method_7960() &&
            (phase() == ProcedurePhase.IDLE || phase() == ProcedurePhase.DONE)
    }

    /** The computation can run at the node stage while tethered, with nodes left and fuel loaded. */
    internal fun isCalculationReady(): Boolean {
        // Also false while the computation timer or automatic clicks are running, so a computation
        // cannot be restarted mid-run.
        val fuel = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return false
        return phase() == ProcedurePhase.NODES && field_2797.hasTether && field_2797.gridBits != 0L &&
            fuel.method_31574(HexloveItems.LAUDANUM.value) && !fuel.method_7960() && !calculationBusy()
    }

    /**
     * Shared by isCalculationReady and the click handler, so manual node clicks are refused while
     * the timer or the automatic clicks are running.
     */
    private fun calculationBusy(): Boolean =
        field_2797.calculationTicksRemaining > 0 || field_2797.automaticClicksRemaining > 0

    /**
     * When the grid changes while automatic clicks are running, finds the cell
     * whose touch pattern matches the change and replays its pulse and pluck.
     * Jammed cells are skipped.
     */
    private fun trackAutomaticNodePress(phase: ProcedurePhase) {
        // The first call only records the snapshot. Opening the screen mid-run therefore does not
        // replay the whole difference from an empty grid.
        val currentGrid = field_2797.gridBits
        val currentAutomatic = field_2797.automaticClicksRemaining
        if (!gridSnapshotInitialized) {
            gridSnapshotInitialized = true
            lastGridBits = currentGrid
            lastAutomaticClicks = currentAutomatic
            return
        }
        // A positive count on either tick is accepted, so the press that uses up the last
        // automatic click is still replayed.
        val changed = lastGridBits xor currentGrid
        if (phase == ProcedurePhase.NODES && changed != 0L &&
            (lastAutomaticClicks > 0 || currentAutomatic > 0)
        ) {
            val shape = TouchShape.entries.getOrElse(field_2797.touchShapeOrdinal) { TouchShape.CROSS }
            // Cells are tried in row order, and the first whose touched bits, with jammed bits
            // removed, equal the change exactly wins. If two presses landed between ticks, the
            // change is the XOR of both patterns; it generally matches no single cell, and then
            // nothing plays.
            search@ for (cy in 0 until field_2797.gridSize) for (cx in 0 until field_2797.gridSize) {
                if (field_2797.jammedBits and NodeTouch.cellIndex(cx, cy) != 0L) continue
                val touched = NodeTouch.cellsTouched(shape, cx, cy, field_2797.gridSize, field_2797.procedureSeed)
                    .fold(0L) { acc, bit -> acc or bit } and field_2797.jammedBits.inv()
                if (touched == changed) {
                    nodeField.pulse(
                        cx, cy, shape, field_2797.gridSize, field_2797.jammedBits, field_2797.procedureSeed,
                        (field_22787?.field_1687?.method_8510() ?: 0L).toDouble(),
                    )
                    // Automatic plucks are quieter than a manual one and 8% lower in pitch.
                    playUi(HexloveSounds.SOUL_THREAD_NODE_PLUCK.value, 0.72f, pluckPitch() * 0.92f)
                    break@search
                }
            }
        }
        // The snapshot is updated on every tick in every phase, so a change made outside NODES is
        // never replayed later.
        lastGridBits = currentGrid
        lastAutomaticClicks = currentAutomatic
    }

    /**
     * An out-of-range phaseOrdinal reads as IDLE.
     */
    private fun phase(): ProcedurePhase =
        ProcedurePhase.entries.getOrElse(field_2797.phaseOrdinal) { ProcedurePhase.IDLE }

    /**
     * Replaces the top byte of an ARGB colour with the alpha, clamped to 0..255: colour 0xFF112233
     * with alpha 54 gives 0x36112233.
     */
    private fun withAlpha(colour: Int, alpha: Int): Int =
        (colour and 0x00FFFFFF) or (alpha.coerceIn(0, 255) shl 24)

    /**
     * Layout offsets are texture pixels from the console corner, and colours are ARGB ints.
     */
    private companion object {
        val GUI_TEXTURE = Hexlove.id("textures/gui/vivisector.png")
        // Used both as the console size in init and as the texture size when drawing it, so the
        // texture is drawn one pixel per texel.
        const val TEXTURE_WIDTH = 276
        const val TEXTURE_HEIGHT = 238

        // The central panel. NodeField, HeartField, the jar warning, the shutters and the
        // node-count badge all use this rectangle.
        const val PANEL_X = 72
        const val PANEL_Y = 30
        const val PANEL_WIDTH = 134
        const val PANEL_HEIGHT = 109
        // The thread extraction bar across the top of the console.
        const val THREAD_BAR_X = 76
        const val THREAD_BAR_Y = 2
        const val THREAD_BAR_WIDTH = 126
        const val THREAD_BAR_HEIGHT = 10

        // The powder flask's interior; drawPowderFlaskForeground draws its glass edges and bands
        // with hard-coded offsets around this area.
        const val POWDER_X = 22
        const val POWDER_Y = 33
        const val POWDER_WIDTH = 24
        const val POWDER_HEIGHT = 65
        // The blood flask's interior, filled by integrity.
        const val BLOOD_X = 227
        const val BLOOD_Y = 62
        const val BLOOD_WIDTH = 22
        const val BLOOD_HEIGHT = 41
        /** Bounds of the transplant button. */
        const val TRANSPLANT_X = 72
        const val TRANSPLANT_Y = 142
        const val TRANSPLANT_WIDTH = 134
        const val TRANSPLANT_HEIGHT = 13
        /** Bounds of the computation button. */
        const val CALCULATION_X = 232
        const val CALCULATION_Y = 153
        const val CALCULATION_WIDTH = 38
        const val CALCULATION_HEIGHT = 77

        /** Heart hits are reported to the server every this many ticks. */
        const val HIT_REPORT_INTERVAL = 4

        /** Segments in the jar-warning countdown rail. */
        const val WARNING_SEGMENTS = 12

        /** Ticks between jar alarms, normally and when time is nearly up. */
        const val JAR_ALARM_INTERVAL_TICKS = 30
        const val JAR_ALARM_URGENT_TICKS = 14

        /** The low-fuel warning fires at this many units and re-arms above the second. */
        const val LOW_FUEL_UNITS = 3
        const val LOW_FUEL_REARM_UNITS = 6

        const val POWDER_FLOW_INTERVAL_MIN = 12
        const val POWDER_FLOW_INTERVAL_JITTER = 8
        const val AMBIENT_INTERVAL_MIN = 200
        const val AMBIENT_INTERVAL_JITTER = 200

        const val IRON = 0xFF050607.toInt()          // void-black presence
        const val GUNMETAL = 0xFF1B1E20.toInt()
        const val STEEL_DARK = 0xFF292C2D.toInt()

        const val STEEL = 0xFF555756.toInt()
        const val SILVER = 0xFF85827B.toInt()
        const val BRASS_DARK = 0xFF563719.toInt()
        const val BRASS = 0xFF95662D.toInt()
        const val BRASS_LIGHT = 0xFFC28B42.toInt()
        const val GLASS = 0xFF111214.toInt()

        const val BLOOD = 0xFF7D1F27.toInt()         // not pretty. correct.
        const val BLOOD_DARK = 0xFF4F171A.toInt()
        const val BLOOD_SURFACE = 0xFFB04A50.toInt()
        const val BLOOD_HIGHLIGHT = 0xFF7E2A32.toInt()
        const val BLOOD_BUBBLE = 0xFFD17170.toInt()
        const val BLOOD_GLASS_LIGHT = 0x557F7770

        const val POWDER_DARK = 0xFF180F1C.toInt()
        const val POWDER = 0xFF3D2445.toInt()
        const val POWDER_EDGE = 0xFF684078.toInt()
        const val POWDER_GRAIN = 0xFF08070A.toInt()
        const val GLASS_HIGHLIGHT = 0xFF333039.toInt()
        const val AMETHYST = 0xFF713E8B.toInt()
        const val AMETHYST_LIGHT = 0xFFB66BD1.toInt()

        const val THREAD_IVORY = 0xFFC7B8A0.toInt()

        const val DEAD_FIBRE = 0xFF292725.toInt()
        const val DEAD_FIBRE_DARK = 0xFF1B1A19.toInt()
        const val TITLE = 0xFFBEB8AC.toInt()
        const val LABEL = 0xFF827D74.toInt()
        const val WARNING_BACKDROP = 0xF00A0809.toInt()
        const val WARNING_STEEL = 0xFF5A5550.toInt()
        const val WARNING_TEXT = 0xFFD5B89B.toInt()
        const val WARNING_RAIL = 0xFF171416.toInt()
        const val WARNING_FILL = 0xFF9A692C.toInt()
        const val WARNING_EMPTY = 0xFF2B2524.toInt()
        const val WARNING_DANGER = 0xFFA62B33.toInt()
        const val SHADOW_BLACK = 0xFF030405.toInt()
        const val THREAD_TRACK = 0xFF090A0C.toInt()
    }
}
