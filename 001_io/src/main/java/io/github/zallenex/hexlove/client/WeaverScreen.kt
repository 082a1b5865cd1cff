/*
 * Draws and animates the client screen for a three-slot weaving machine, reading all machine state
 * from the WeaverMenu and from ClientWeaverReservoir, which is keyed by the menu's weaver
 * position. Each client tick compares the current phase, feedback serial, reservoir size and slot
 * stacks with copies from the previous tick, and turns every change into a countdown timer and a
 * UI sound. Each frame then reads those timers, together with world time plus the partial tick, to
 * draw a layered background of backlights, drifting threads, glass, circuits and the instability
 * wave. A raised foreground layer adds slot clamps, shutters and warning text. Two buttons send
 * click ids to the server only while the client-side checks allow it, and closing the screen
 * clears the cached reservoir for this machine.
 */
package io.github.zallenex.hexlove.client

import com.mojang.blaze3d.systems.RenderSystem
import io.github.zallenex.hexlove.Hexlove
import io.github.zallenex.hexlove.client.weaver.WeaverActionButton
import io.github.zallenex.hexlove.item.ThreadData
import io.github.zallenex.hexlove.menu.WeaverMenu
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveSounds
import io.github.zallenex.hexlove.soul.SoulThreadColours
import io.github.zallenex.hexlove.spell.Spell
import io.github.zallenex.hexlove.spell.WovenThread
import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sin
import net.minecraft.class_1109
import net.minecraft.class_1661
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2583
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_465
import net.minecraft.class_5250
import net.minecraft.class_5251

/**
 * Holds only animation timers and last-seen snapshots. Machine state is read again from the menu
 * on every tick and frame, so the fields below must stay consistent with the order in which
 * method_37432 updates them.
 */
class WeaverScreen(
    menu: WeaverMenu,
    inventory: class_1661,
    title: class_2561,
) : class_465<WeaverMenu>(menu, inventory, title) {
    /**
     * Counts client ticks since the screen opened, independent of world time. It drives the
     * warning blink and shake and seeds the instability grain.
     */
    private var screenTicks = 0
    /**
     * Until the first tick this is false, so threads already in the reservoir when the screen
     * opens are adopted silently instead of playing the injection animation.
     */
    private var reservoirInitialised = false
    private var lastReservoirSize = 0
    /**
     * Counts down from INJECTION_DURATION_TICKS after the reservoir grows. While it is positive,
     * the newest thread flies in from the inject port rather than drifting.
     */
    private var injectionTicks = 0
    /**
     * The reservoir's last element captured at the moment of growth. The injection path draws this
     * thread and falls back to the last displayed thread when it is null.
     */
    private var injectedThread: WovenThread? = null
    /**
     * Set to REJECTION_DURATION_TICKS on feedback code 2. While positive, the panel flashes, the
     * instability wave is forced to full, and the unstable message shows.
     */
    private var rejectionTicks = 0
    /**
     * Set on feedback code 3 and read only by drawWarningText, which shows the shards message
     * while it is positive.
     */
    private var shardWarningTicks = 0
    /**
     * The value -1 means no serial has been seen yet. The first serial read is adopted without
     * reacting, so feedback that was already pending when the screen opened is not replayed.
     */
    private var lastFeedbackSerial = -1
    /**
     * The phase from the previous tick, used to detect the edges into and out of PHASE_WEAVING.
     */
    private var lastPhase = PHASE_IDLE
    /**
     * Per-slot dock animation from 0 (empty) to 1 (occupied), moved by DOCK_SPEED each tick.
     */
    private val dockProgress = FloatArray(MACHINE_SLOT_COUNT)
    /**
     * Per-slot countdown restarted whenever that slot's stack changes. It drives the backlight
     * flash and the expanding outline.
     */
    private val dockPulseTicks = IntArray(MACHINE_SLOT_COUNT)
    /**
     * Copies of each slot's stack as last seen, compared by item, count and tag to detect changes.
     */
    private val lastMachineStacks = Array(MACHINE_SLOT_COUNT) { class_1799.field_8037 }
    private var docksInitialised = false
    /**
     * The reservoir size captured when weaving begins. The shard siphon animates this many shards,
     * up to MAX_VISUAL_SHARDS, even as the reservoir changes during the weave.
     */
    private var weaveShardVisualCount = 0
    /**
     * How many shard launches have already played a sound in the current weave, so each launch
     * sounds at most once.
     */
    private var launchedShardSounds = 0
    /**
     * Pixel offset into the spell description. It is clamped to the content height each frame in
     * drawSpellDescription.
     */
    private var descriptionScroll = 0

    /**
     * Sizing the screen to the full texture lets the base class centre the 256 by 232 image, which
     * sets the field_2776 and field_2800 origin used by every draw below.
     */
    init {
        field_2792 = TEXTURE_WIDTH
        field_2779 = TEXTURE_HEIGHT
        field_25269 = 47
        field_25270 = 143
    }

    /**
     * The two button rectangles use the same numbers as the INJECT_* and WEAVE_* constants, so a
     * change in one place needs the same change in the other.
     */
    override fun method_25426() {
        super.method_25426()
        // The inject button is enabled by canInject. Pressing it asks the interaction manager to
        // send button id 1 for this menu's sync id, and the safe calls skip sending when no client
        // or manager is present.
        method_37063(
            WeaverActionButton(
                field_2776 + 12,
                field_2800 + 112,
                49,
                17,
                WeaverActionButton.Kind.INJECT,
                this::canInject,
                {
                    field_22787?.field_1761?.method_2900(
                        field_2797.field_7763,
                        1,
                    )
                },
            ),
        )
        // The weave button is gated by canStartWeave and sends button id 2 in the same way.
        method_37063(
            WeaverActionButton(
                field_2776 + 202,
                field_2800 + 82,
                43,
                46,
                WeaverActionButton.Kind.WEAVE,
                this::canStartWeave,
                {
                    field_22787?.field_1761?.method_2900(
                        field_2797.field_7763,
                        2,
                    )
                },
            ),
        )
    }

    /**
     * Runs once per client tick. It turns menu changes into timers and sounds; rendering only
     * reads what is set here.
     */
    override fun method_37432() {
        super.method_37432()
        screenTicks++
        val reservoir = reservoir()
        val phase = field_2797.phase
        updateDockStates(phase)
        // The first tick records a baseline only. Without it, opening the screen on a filled
        // reservoir would look like growth from 0.
        if (!reservoirInitialised) {
            reservoirInitialised = true
            lastReservoirSize = reservoir.size
        } else if (reservoir.size > lastReservoirSize) {
            injectedThread = reservoir.lastOrNull()
            injectionTicks = INJECTION_DURATION_TICKS
            playUi(HexloveSounds.SOUL_THREAD_DOCK.value, 0.78f, 1.06f)
            lastReservoirSize = reservoir.size
        } else if (reservoir.size < lastReservoirSize) {
            lastReservoirSize = reservoir.size
        }
        // These timers are decremented after they may have been set above. A timer set this tick
        // already reads one less than its duration when the next frame draws.
        if (injectionTicks > 0) injectionTicks--
        if (rejectionTicks > 0) rejectionTicks--
        if (shardWarningTicks > 0) shardWarningTicks--
        val serial = field_2797.feedbackSerial
        // Feedback is edge-triggered on the serial number, so the same code arriving twice still
        // reacts twice as long as the serial changes.
        if (lastFeedbackSerial < 0) {
            lastFeedbackSerial = serial
        } else if (serial != lastFeedbackSerial) {
            // Only codes 2 and 3 have effects. Any other code just advances the recorded serial.
            when (field_2797.feedbackCode) {
                2 -> {
                    rejectionTicks = REJECTION_DURATION_TICKS
                    playUi(
                        HexloveSounds.VIVISECTOR_NODE_JAM.value,
                        0.92f,
                        0.72f,
                    )
                }

                3 -> {
                    shardWarningTicks = SHARD_WARNING_DURATION_TICKS
                    playUi(
                        HexloveSounds.VIVISECTOR_FUEL_LOW.value,
                        0.72f,
                        1.13f,
                    )
                }
            }
            lastFeedbackSerial = serial
        }
        // On entering weaving, the number of shards to animate is fixed and the launch-sound
        // counter is reset before tickShardSiphonAudio runs below.
        if (phase == PHASE_WEAVING && lastPhase != PHASE_WEAVING) {
            weaveShardVisualCount = reservoir.size
            launchedShardSounds = 0
            playUi(
                HexloveSounds.VIVISECTOR_SHUTTERS.value,
                0.82f,
                0.88f,
            )
        } else if (phase != PHASE_WEAVING && lastPhase == PHASE_WEAVING) {
            weaveShardVisualCount = 0
            launchedShardSounds = 0
            playUi(
                HexloveSounds.AMETHYST_HEART_RESONATE.value,
                0.75f,
                1.12f,
            )
        }
        // Called after the edge handling, so on the first weaving tick the counters are already
        // reset when launches are counted.
        tickShardSiphonAudio(phase)
        // Updated last, so both edge checks above compare against the previous tick's phase.
        lastPhase = phase
    }

    /**
     * The background dimming comes first. The superclass then draws the method_2389 background and
     * the slot items, the machinery is drawn over the items, and tooltips come last so they stay
     * on top.
     */
    override fun method_25394(
        graphics: class_332,
        mouseX: Int,
        mouseY: Int,
        partialTick: Float,
    ) {
        method_25420(graphics)
        super.method_25394(graphics, mouseX, mouseY, partialTick)
        // This must follow super so the clamps and shutters, raised to z 400, cover the slot
        // items.
        drawForegroundMachinery(graphics, partialTick)
        method_2380(graphics, mouseX, mouseY)
        // This returns when the hovered slot has a stack, so it never overlaps the item tooltip
        // from the previous line.
        drawEmptySlotTooltip(graphics, mouseX, mouseY)
    }

    /**
     * Layers are painted in call order, each over the last. The glass is drawn over the reservoir
     * threads but under the conduit, circuit, siphon, instability wave and shard pips.
     */
    override fun method_2389(
        graphics: class_332,
        partialTick: Float,
        mouseX: Int,
        mouseY: Int,
    ) {
        graphics.method_25290(
            GUI_TEXTURE,
            field_2776,
            field_2800,
            0f,
            0f,
            field_2792,
            field_2779,
            TEXTURE_WIDTH,
            TEXTURE_HEIGHT,
        )
        // World time plus the partial tick gives a smooth animation clock between ticks. Without a
        // world it falls back to the partial tick alone.
        val ticks = (field_22787?.field_1687?.method_8510() ?: 0L).toDouble() + partialTick
        drawSlotBacklights(graphics, ticks)
        drawRejectionLight(graphics, ticks)
        drawReservoir(graphics, ticks)
        drawGlassSurface(graphics, ticks)
        drawCoreConduit(graphics, ticks)
        drawPowerCircuit(graphics, ticks)
        drawShardSiphon(graphics, ticks)
        drawInstabilityThread(graphics, ticks)
        drawShardFeed(graphics)
    }

    override fun method_2388(
        graphics: class_332,
        mouseX: Int,
        mouseY: Int,
    ) {
        // Suppresses the default title and inventory labels.
    }

    /**
     * Drops the client-side reservoir cached for this machine position. The call is skipped when
     * the menu has no position.
     */
    override fun method_25432() {
        super.method_25432()
        field_2797.weaverPos?.let(ClientWeaverReservoir::clear)
    }

    /**
     * Eases each slot's dock progress, counts down its pulse, and detects stack changes that start
     * a pulse and, outside weaving, a sound.
     */
    private fun updateDockStates(phase: Int) {
        for (index in 0 until MACHINE_SLOT_COUNT) {
            // A slot index the menu lacks is treated as an empty stack.
            val stack = field_2797.field_7761.getOrNull(index)?.method_7677() ?: class_1799.field_8037
            val occupied = !stack.method_7960()
            val target = if (occupied) 1f else 0f
            // The step is 0.16 per tick, so going from 0 to 1 takes 7 ticks: six steps reach 0.96,
            // and the remaining 0.04 is within one step and snaps.
            dockProgress[index] = approach(dockProgress[index], target, DOCK_SPEED)
            if (dockPulseTicks[index] > 0) dockPulseTicks[index]--
            if (!docksInitialised) {
                dockProgress[index] = target
                lastMachineStacks[index] = stack.method_7972()
                continue
            }
            val previous = lastMachineStacks[index]
            // The item, the count and the tag are each compared. A change in any of them starts a
            // pulse, including a removal, which pulses but plays no sound because the slot is no
            // longer occupied.
            val changed =
                previous.method_7909() != stack.method_7909() ||
                    previous.method_7947() != stack.method_7947() ||
                    previous.method_7969() != stack.method_7969()
            if (changed) {
                dockPulseTicks[index] = DOCK_PULSE_TICKS
                // Stack changes during weaving pulse silently, so items consumed by the weave make
                // no dock sounds.
                if (phase != PHASE_WEAVING && occupied) {
                    when (index) {
                        0 -> {
                            playUi(
                                HexloveSounds.SOUL_THREAD_DOCK.value,
                                0.48f,
                                0.88f,
                            )
                        }

                        1 -> {
                            playUi(
                                HexloveSounds.SOUL_THREAD_DOCK.value,
                                0.42f,
                                1.08f,
                            )
                        }

                        // The pitch rises with the stack size, capped at 16. One item gives about
                        // 0.931, and 16 or more give 1.10.
                        2 -> {
                            playUi(
                                class_3417.field_26980,
                                0.38f,
                                0.92f + stack.method_7947().coerceAtMost(16) / 16f * 0.18f,
                            )
                        }
                    }
                }
                // The snapshot is replaced only on a change and is stored as a copy, so later
                // changes to the live stack still differ from it.
                lastMachineStacks[index] = stack.method_7972()
            }
        }
        docksInitialised = true
    }

    /**
     * Plays one launch sound per tick at most, using the same launch timing as drawShardSiphon.
     */
    private fun tickShardSiphonAudio(phase: Int) {
        if (phase != PHASE_WEAVING || weaveShardVisualCount <= 0) return
        val visualCount = weaveShardVisualCount.coerceAtMost(MAX_VISUAL_SHARDS)
        // Shard i launches at weave tick 2 + 3i. For example, progress 2 gives 1 launched, 5 gives
        // 2 and 8 gives 3, capped at the number of visual shards.
        val launched =
            if (field_2797.weaveProgress < SHARD_LAUNCH_START) {
                0
            } else {
                ((field_2797.weaveProgress - SHARD_LAUNCH_START) / SHARD_LAUNCH_STAGGER + 1)
                    .coerceIn(0, visualCount)
            }
        // If several shards launch between two ticks, only the newest one gets a sound, and the
        // counter jumps past the others.
        if (launched <= launchedShardSounds) return
        val newest = launched - 1
        // The pitch climbs 0.055 per shard index with a cap of 1.34. The sixth shard, index 5,
        // plays at 1.195.
        playUi(
            class_3417.field_26980,
            0.22f,
            (0.92f + newest * 0.055f).coerceAtMost(1.34f),
        )
        launchedShardSounds = launched
    }

    /**
     * Moves current toward target by at most step and snaps once within step, so the value never
     * overshoots and stops exactly on the target.
     */
    private fun approach(
        current: Float,
        target: Float,
        step: Float,
    ): Float =
        when {
            abs(target - current) <=
                step -> target

            current < target -> current + step
            else -> current - step
        }

    /**
     * Glows behind each occupied or docking slot, scaled by the raw linear dock progress.
     */
    private fun drawSlotBacklights(
        graphics: class_332,
        ticks: Double,
    ) {
        for (index in 0 until MACHINE_SLOT_COUNT) {
            val progress =
                dockProgress[index]
                    .toDouble()
                    .coerceIn(0.0, 1.0)
            // Slots still fully undocked are skipped, so empty slots draw no glow.
            if (progress <=
                0.001
            ) {
                continue
            }
            val stack = field_2797.field_7761.getOrNull(index)?.method_7677() ?: class_1799.field_8037
            val colour = dockColour(index, stack)
            val pulseLife =
                dockPulseTicks[index] /
                    DOCK_PULSE_TICKS.toDouble()
            val breath = (sin(ticks * 0.15 + index * 1.7) + 1.0) * 0.5
            // Alpha adds a base value, a slow breathing term and the change pulse, all scaled by
            // progress. At full dock, peak breath and a fresh pulse it reaches 18 + 18 + 78 = 114,
            // inside the 116 cap.
            val alpha =
                ((18.0 + breath * 18.0 + pulseLife * 78.0) * progress)
                    .roundToInt()
            val (slotX, slotY) = machineSlotPosition(index)
            val x = field_2776 + slotX
            val y = field_2800 + slotY

            graphics.method_25294(x, y, x + 16, y + 16, withAlpha(colour, alpha.coerceIn(0, 116)))
            graphics.method_25294(x + 2, y + 2, x + 14, y + 3, withAlpha(mixRgb(colour, 0xf2eaf5, 0.35), alpha / 2))
            graphics.method_25294(x + 2, y + 13, x + 14, y + 14, withAlpha(colour, alpha / 3))

            // A one-pixel scan line steps down the slot once every 2.5 ticks and wraps after 10
            // rows. Each slot is offset by 4 rows so the three do not move in step.
            val scanY = y + 3 + Math.floorMod((ticks / 2.5).toInt() + index * 4, 10)
            graphics.method_25294(
                x + 3,
                scanY,
                x + 13,
                scanY + 1,
                withAlpha(colour, (alpha * 0.34).roundToInt()),
            )

            // The shard slot lights up to four corner facets, one per four items, rounded up. For
            // example, 1 item lights 1 facet, 5 light 2 and 13 or more light all 4.
            if (index == 2 && stack.method_31574(class_1802.field_27063)) {
                val litFacets = ((stack.method_7947() + 3) / 4).coerceAtMost(4)
                for (facet in 0..3) {
                    val fx = x + if (facet % 2 == 0) 2 else 13
                    val fy = y + if (facet < 2) 2 else 13
                    graphics.method_25294(
                        fx,
                        fy,
                        fx + 1,
                        fy + 1,
                        if (facet < litFacets) {
                            AMETHYST_CORE
                        } else {
                            withAlpha(AMETHYST_DARK, 120)
                        },
                    )
                }
            }
        }
    }

    /**
     * Slot 2 always uses the light amethyst colour. The other slots use the core thread of a spell
     * in the stack, then of a jar, then THREAD_VIOLET when neither yields a core.
     */
    private fun dockColour(
        index: Int,
        stack: class_1799,
    ): Int {
        if (index == 2) return AMETHYST_LIGHT
        val spell = Spell.of(stack)
        val core = spell?.core ?: Spell.fromJar(stack)
        return core?.let(::threadColour)
            ?: THREAD_VIOLET
    }

    /**
     * Any index other than 0 or 1 maps to the shard slot's position.
     */
    private fun machineSlotPosition(index: Int): Pair<Int, Int> =
        when (index) {
            0 -> Pair(29, 45)
            1 -> Pair(29, 86)
            else -> Pair(213, 45)
        }

    /**
     * In read mode the panel shows the spell description instead of threads. Otherwise it draws
     * drifting threads clipped to the panel inset by 7 pixels, plus the injection flight.
     */
    private fun drawReservoir(
        graphics: class_332,
        ticks: Double,
    ) {
        if (isReadMode()) {
            drawSpellDescription(graphics)
            return
        }
        // With an empty reservoir, the threads of the spell in slot 0 are shown instead, so a
        // loaded spell still fills the panel.
        val threads = displayedThreads()
        if (threads.isEmpty()) return
        val absLeft = field_2776 + PANEL_X + 7
        val absTop = field_2800 + PANEL_Y + 7
        val absRight =
            field_2776 +
                PANEL_X +
                PANEL_WIDTH -
                7
        val absBottom =
            field_2800 +
                PANEL_Y +
                PANEL_HEIGHT -
                7
        graphics.method_44379(absLeft, absTop, absRight, absBottom)
        val phase = field_2797.phase
        val weaving = phase == PHASE_WEAVING
        val weaveProgress = (field_2797.weaveProgress / WEAVE_DURATION.toDouble()).coerceIn(0.0, 1.0)
        // During weaving, threads are pulled toward (57, 74). The pull starts at 4% of the weave
        // and completes at 62%. At tick 20 of 60, for example, the ratio is 0.333, the clamped
        // input is 0.506 and the eased pull is about 0.51.
        val convergence =
            if (weaving) {
                smoothstep(
                    ((weaveProgress - 0.04) / 0.58).coerceIn(0.0, 1.0),
                )
            } else {
                0.0
            }
        // The newest index is set only while an injection is animating and the live reservoir is
        // not empty. In that case the displayed list is the reservoir, so its last index is the
        // injected thread.
        val newestIndex =
            if (injectionTicks > 0 &&
                reservoir().isNotEmpty()
            ) {
                threads.lastIndex
            } else {
                -1
            }

        for ((index, thread) in threads.withIndex()) {
            // At idle the injected thread is left out here and drawn by the flight block below, so
            // it is not drawn twice.
            if (index == newestIndex && phase == PHASE_IDLE) continue
            val (baseX, baseY) = restingPosition(index, thread, ticks)
            val x = lerp(baseX.toDouble(), 57.0, convergence).roundToInt()
            val y = lerp(baseY.toDouble(), 74.0, convergence).roundToInt()
            val frame =
                Math
                    .floorMod(
                        floor(ticks / IDLE_FRAME_TICKS + index * 2.0).toInt(),
                        THREAD_FRAMES,
                    )
            // The opacity repeats 0.78, 0.86, 0.94 across consecutive indices.
            val alpha = (0.78f + (index % 3) * 0.08f).coerceAtMost(1f)
            // floorMod keeps negative donor hash codes within the texture array.
            val textureIndex =
                Math.floorMod(
                    thread.donor.hashCode() + index,
                    IDLE_THREAD_TEXTURES.size,
                )
            drawTintedThread(
                graphics,
                IDLE_THREAD_TEXTURES[textureIndex],
                field_2776 + x,
                field_2800 + y,
                frame,
                threadColour(thread),
                alpha,
            )
        }

        // The injected thread eases from the inject port at (55, 108) to its resting cell over 34
        // ticks. Its frame advances from 0 to 11 with progress instead of looping. Elapsed time
        // uses whole ticks, so the flight moves once per tick.
        if (newestIndex >= 0 && phase == PHASE_IDLE) {
            val thread = injectedThread ?: threads.last()
            val elapsed = INJECTION_DURATION_TICKS - injectionTicks
            val progress = smoothstep((elapsed / INJECTION_DURATION_TICKS.toDouble()).coerceIn(0.0, 1.0))
            val (targetX, targetY) = restingPosition(newestIndex, thread, ticks)
            val x = lerp(55.0, targetX.toDouble(), progress).roundToInt()
            val y = lerp(108.0, targetY.toDouble(), progress).roundToInt()
            val frame = (progress * THREAD_FRAMES).toInt().coerceIn(0, THREAD_FRAMES - 1)
            drawTintedThread(
                graphics,
                INJECT_THREAD_TEXTURE,
                field_2776 + x,
                field_2800 + y,
                frame,
                threadColour(thread),
                1f,
            )
        }
        // Ends the scissor opened at the top, after both the drifting and the injected threads.
        graphics.method_44380()
    }

    /**
     * Spreads thread indices over a 5-by-3 grid with a slow drift. Because 7 and 15 share no
     * factor, indices 0 to 14 land on distinct cells, and index 15 wraps to cell 0 again.
     */
    private fun restingPosition(
        index: Int,
        thread: WovenThread,
        ticks: Double,
    ): Pair<Int, Int> {
        // For example, index 1 gives cell 7, which is column 2, row 1, so its base position is
        // (113, 70) before drift.
        val cell = Math.floorMod(index * 7, 15)
        val column = cell % 5
        val row = cell / 5
        val seed = thread.donor.hashCode().toLong() * 31L + index * 97L
        // The phase runs from 0 to 6.27, about one full sine period, so threads with different
        // donors or indices drift out of step.
        val phase = Math.floorMod(seed, 628L) / 100.0
        // The horizontal drift stays within about ±2.5 pixels and the vertical drift within about
        // ±1.35 pixels.
        val driftX = sin(ticks * 0.021 + phase) * 1.7 + sin(ticks * 0.009 + phase * 0.7) * 0.8
        val driftY = cos(ticks * 0.017 + phase * 1.3) * 1.35
        return Pair(
            71 + column * 21 + driftX.roundToInt(),
            43 + row * 27 + driftY.roundToInt(),
        )
    }

    /**
     * The texture is a vertical strip of 12 frames, each 24 pixels square, 288 pixels tall in all.
     * The frame selects the v offset, and the shader colour tints the frame with the thread colour
     * and alpha.
     */
    private fun drawTintedThread(
        graphics: class_332,
        texture: class_2960,
        x: Int,
        y: Int,
        frame: Int,
        colour: Int,
        alpha: Float,
    ) {
        val red = ((colour shr 16) and 0xff) / 255f
        val green = ((colour shr 8) and 0xff) / 255f
        val blue = (colour and 0xff) / 255f
        RenderSystem.enableBlend()
        RenderSystem.setShaderColor(red, green, blue, alpha)
        graphics.method_25290(
            texture,
            x,
            y,
            0f,
            (frame * THREAD_HEIGHT).toFloat(),
            THREAD_WIDTH,
            THREAD_HEIGHT,
            THREAD_WIDTH,
            THREAD_HEIGHT * THREAD_FRAMES,
        )
        // Resetting the shader colour to opaque white keeps the tint from carrying into later
        // draws.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
    }

    /**
     * The overlay is drawn over the threads, and a faint glint sweeps across it. The glint moves 0
     * to 34 pixels horizontally and sinks up to 3 pixels as it travels.
     */
    private fun drawGlassSurface(
        graphics: class_332,
        ticks: Double,
    ) {
        RenderSystem.enableBlend()
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f)
        graphics.method_25290(
            GLASS_OVERLAY_TEXTURE,
            field_2776 + PANEL_X,
            field_2800 + PANEL_Y,
            0f,
            0f,
            PANEL_WIDTH,
            PANEL_HEIGHT,
            PANEL_WIDTH,
            PANEL_HEIGHT,
        )
        val travel =
            ((sin(ticks * 0.018) + 1.0) * 0.5 * 34.0)
                .roundToInt()
        val x = field_2776 + PANEL_X + 18 + travel
        val y = field_2800 + PANEL_Y + 13 + (travel / 9)
        graphics.method_25294(x, y, x + 1, y + 15, withAlpha(GLASS_GLINT, 24))
        graphics.method_25294(x + 1, y + 3, x + 2, y + 11, withAlpha(GLASS_GLINT, 12))
    }

    /**
     * Draws two wavy strands across 210 columns whose size, speed, colour, jitter and fraying all
     * grow with the instability ratio.
     */
    private fun drawInstabilityThread(
        graphics: class_332,
        ticks: Double,
    ) {
        // A capacity of 0 or less reads as ratio 0, which avoids dividing by zero.
        val measured =
            if (field_2797.capacity <=
                0
            ) {
                0.0
            } else {
                field_2797.instability.toDouble() / field_2797.capacity
            }
        // A recent rejection forces the strands to full agitation regardless of the measured
        // value.
        val ratio = if (rejectionTicks > 0) 1.0 else measured.coerceIn(0.0, 1.0)
        val percentage = (ratio * 100.0).roundToInt().coerceIn(0, 100)
        val startX = field_2776 + INSTABILITY_X
        val endX = startX + INSTABILITY_WIDTH
        val centreY = field_2800 + INSTABILITY_Y
        val amplitude = 0.28 + ratio * 4.35
        val frequency = 0.105 + ratio * 0.47
        val speed = 0.055 + ratio * 0.61
        var previousA = centreY
        var previousB = centreY

        for (x in startX until endX) {
            val local = x - startX
            val along = local / (INSTABILITY_WIDTH - 1.0)
            // This sets the colour front. Columns left of the ratio point lean violet, with an
            // 18-pixel transition. At ratio 0.5 the middle column, where along is about 0.502,
            // gets a front of about 0.48.
            val front =
                (
                    (ratio - along) * INSTABILITY_WIDTH /
                        18.0 +
                        0.5
                ).coerceIn(0.0, 1.0)
            val localViolet =
                (ratio * 0.55 + front * 0.45)
                    .coerceIn(0.0, 1.0)
            val colour =
                mixRgb(
                    THREAD_IVORY,
                    THREAD_VIOLET,
                    localViolet,
                )
            val core =
                mixRgb(
                    colour,
                    0xf4edf7,
                    0.22 + (1.0 - ratio) * 0.24,
                )
            val aura = withAlpha(colour, (30.0 + ratio * 72.0).roundToInt())
            val wave = sin(local * frequency + ticks * speed) * amplitude
            val harmonic =
                sin(local * (frequency * 2.73) - ticks * speed * 1.37) *
                    ratio * 1.35
            // The grain comes from a hash of the column, the percentage and screenTicks. It
            // changes every client tick, and at ratio 0 it is zero.
            val grain = signedUnit(local * 73 + percentage * 977 + screenTicks * 19) * ratio * 1.45
            val yA = centreY + (wave + harmonic + grain).roundToInt()
            // Strand B is a smaller counter-phase echo of strand A, with its own lighter core
            // colour.
            val yB = centreY + ((-wave * 0.36) + harmonic * 0.28 - grain * 0.45).roundToInt()

            // Both strands start from centreY, so the first column draws from the centre line, and
            // each later column connects to the previous row without gaps.
            drawThreadColumn(graphics, x, previousA, yA, aura, colour)
            drawThreadColumn(
                graphics,
                x,
                previousB,
                yB,
                withAlpha(colour, 21),
                core,
            )
            // Each column has a fixed roll from 0 to 100, and columns whose roll is below the
            // percentage show a fray pixel. At 0% no column frays, and the count grows with the
            // percentage.
            val frayRoll = Math.floorMod(local * 37 + 11, 101)
            if (frayRoll < percentage) {
                val direction = if (signedUnit(local * 113 + percentage * 41) < 0.0) -1 else 1
                val reach = 1 + (ratio * 2.4).roundToInt()
                val frayY = yA + direction * reach
                graphics.method_25294(x, frayY, x + 1, frayY + 1, withAlpha(colour, 110 + percentage))
            }
            previousA = yA
            previousB = yB
        }
    }

    /**
     * Fills a vertical span from the previous row to the current one, with the aura extending one
     * pixel further on each end.
     */
    private fun drawThreadColumn(
        graphics: class_332,
        x: Int,
        previousY: Int,
        y: Int,
        aura: Int,
        filament: Int,
    ) {
        val top = minOf(previousY, y)
        val bottom = maxOf(previousY, y)
        graphics.method_25294(x, top - 1, x + 1, bottom + 2, aura)
        graphics.method_25294(x, top, x + 1, bottom + 1, filament)
    }

    // Xorshift hash of the seed, mapped to [-1, 1].
    private fun signedUnit(seed: Int): Double {
        var value = seed
        value = value xor (value shl 13)
        value = value xor (value ushr 17)
        value = value xor (value shl 5)
        // Masking the sign bit yields 0 to Int.MAX_VALUE before scaling. A zero seed stays zero
        // through the shifts and maps to exactly -1.
        return ((value and Int.MAX_VALUE) / Int.MAX_VALUE.toDouble()) * 2.0 - 1.0
    }

    /**
     * Flashes a dark red-tinted fill over the panel while a rejection is active. Its alpha peaks
     * at 34 + 96 = 130 when the timer is fresh and the pulse is at its top, and falls toward 34 as
     * the timer runs out.
     */
    private fun drawRejectionLight(
        graphics: class_332,
        ticks: Double,
    ) {
        if (rejectionTicks <= 0) return
        val life = rejectionTicks / REJECTION_DURATION_TICKS.toDouble()
        val pulse = (sin(ticks * 0.74) + 1.0) * 0.5
        val alpha = (34 + 96 * life * pulse).roundToInt().coerceIn(0, 150)
        graphics.method_25294(
            field_2776 + PANEL_X + 8,
            field_2800 + PANEL_Y + 8,
            field_2776 + PANEL_X + PANEL_WIDTH - 8,
            field_2800 + PANEL_Y + PANEL_HEIGHT - 8,
            (alpha shl 24) or 0x880d1b,
        )
    }

    /**
     * Draws a six-pixel zigzag from the core slot toward the panel in the core thread's colour.
     * One brighter pixel steps along it every 3 ticks.
     */
    private fun drawCoreConduit(
        graphics: class_332,
        ticks: Double,
    ) {
        val core = coreThread() ?: return
        // It is hidden once the shutters are almost shut during weaving, so it does not show
        // through the closed plates.
        if (field_2797.phase == PHASE_WEAVING &&
            shutterClosure() >
            0.94
        ) {
            return
        }
        val colour = threadColour(core)
        val pulse = Math.floorMod((ticks / 3.0).toInt(), 6)
        for (step in 0 until 6) {
            val x = field_2776 + 59 + step
            val y = field_2800 + 54 + if (step % 2 == 0) 0 else 1
            graphics.method_25294(
                x,
                y,
                x + 1,
                y + 1,
                if (step == pulse) {
                    mixRgb(
                        colour,
                        0xe7daf0,
                        0.55,
                    )
                } else {
                    colour
                },
            )
        }
    }

    /**
     * While idle with threads in the reservoir, shows one pip per thread, up to 6, lit for each
     * item available in the shard slot. For example, 4 threads and 2 items give 2 lit and 2 dark
     * pips.
     */
    private fun drawShardFeed(graphics: class_332) {
        val needed = reservoir().size
        if (needed <= 0 || field_2797.phase != PHASE_IDLE) return

        val shardSlot = field_2797.field_7761.getOrNull(2)
        val available =
            shardSlot
                ?.method_7677()
                ?.let { if (it.method_31574(class_1802.field_27063)) it.method_7947() else 0 } ?: 0
        val pips = needed.coerceAtMost(6)
        for (index in 0 until pips) {
            val x = field_2776 + 207 + index * 6
            val y = field_2800 + 70
            graphics.method_25294(x, y, x + 3, y + 3, SHADOW)
            graphics.method_25294(
                x + 1,
                y,
                x + 2,
                y + 2,
                if (index < available) {
                    AMETHYST_LIGHT
                } else {
                    WARNING_DARK
                },
            )
        }
        // A "+" marks that more than six pips would be needed.
        if (needed > pips) {
            graphics.method_51439(
                field_22793,
                class_2561.method_43470("+"),
                field_2776 + 242,
                field_2800 + 67,
                LABEL,
                false,
            )
        }
    }

    /**
     * During weaving, a light wave runs through the 14 power nodes and reaches the end at
     * WEAVE_COMMIT_TICK. When idle, only the first node breathes while the shard slot holds the
     * shard item.
     */
    private fun drawPowerCircuit(
        graphics: class_332,
        ticks: Double,
    ) {
        val weaving = field_2797.phase == PHASE_WEAVING
        val shardStack = field_2797.field_7761.getOrNull(2)?.method_7677() ?: class_1799.field_8037
        val chargedIdle = shardStack.method_31574(class_1802.field_27063) && !shardStack.method_7960()
        val progress = (field_2797.weaveProgress / WEAVE_COMMIT_TICK.toDouble()).coerceIn(0.0, 1.0)
        val releaseFade =
            if (field_2797.weaveProgress <= WEAVE_COMMIT_TICK) {
                1.0
            } else {
                (1.0 - (field_2797.weaveProgress - WEAVE_COMMIT_TICK) / 18.0).coerceIn(0.18, 1.0)
            }
        for ((index, point) in POWER_NODES.withIndex()) {
            val (nodeX, nodeY) = point
            // waveHead runs from 0 to 15 over ticks 0 to 42. A node is lit once the head passes
            // its index and is brightest while the head is within one index of it.
            val waveHead = progress * (POWER_NODES.size + 1)
            val distance = waveHead - index
            val lit = weaving && distance >= 0.0
            val headPulse = 1.0 - abs(distance).coerceIn(0.0, 1.0)
            val idlePulse = if (chargedIdle && index == 0) (sin(ticks * 0.18) + 1.0) * 0.5 else 0.0
            val alpha =
                when {
                    // A node right at the head before release gets 105 + 130 = 235 alpha.
                    lit -> ((105.0 + headPulse * 130.0) * releaseFade).roundToInt()
                    idlePulse > 0.0 -> (24.0 + idlePulse * 58.0).roundToInt()
                    else -> 0
                }
            if (alpha <= 0) continue
            drawPowerNode(graphics, field_2776 + nodeX, field_2800 + nodeY, alpha, lit && headPulse > 0.25)
        }
    }

    /**
     * Draws a plus-shaped aura, a dark 3-by-3 body and a bright vertical core. At the wave head a
     * horizontal core bar is added as well.
     */
    private fun drawPowerNode(
        graphics: class_332,
        x: Int,
        y: Int,
        alpha: Int,
        head: Boolean,
    ) {
        val aura = withAlpha(AMETHYST_LIGHT, (alpha * 0.38).roundToInt())
        graphics.method_25294(x - 2, y, x + 3, y + 1, aura)
        graphics.method_25294(x, y - 2, x + 1, y + 3, aura)
        graphics.method_25294(x - 1, y - 1, x + 2, y + 2, withAlpha(AMETHYST_DARK, alpha))
        graphics.method_25294(
            x,
            y - 1,
            x + 1,
            y + 2,
            withAlpha(
                if (head) AMETHYST_CORE else AMETHYST_LIGHT,
                alpha,
            ),
        )
        if (head) {
            graphics.method_25294(x - 1, y, x + 2, y + 1, withAlpha(AMETHYST_CORE, alpha))
        }
    }

    /**
     * During weaving, each visual shard waits in the shard slot, launches at tick 2 + 3i, follows
     * shardPath for 22 ticks and then disappears.
     */
    private fun drawShardSiphon(
        graphics: class_332,
        ticks: Double,
    ) {
        if (field_2797.phase != PHASE_WEAVING || weaveShardVisualCount <= 0) return
        val visualCount = weaveShardVisualCount.coerceAtMost(MAX_VISUAL_SHARDS)
        // The fractional part of the world clock gives sub-tick motion between weave progress
        // updates.
        val partial = ticks - floor(ticks)
        val cycle = field_2797.weaveProgress + partial
        for (index in 0 until visualCount) {
            // For example, shard 1 at progress 16 has raw (16 − 2 − 3) / 22 = 0.5, which is
            // halfway along its path.
            val raw = (cycle - SHARD_LAUNCH_START - index * SHARD_LAUNCH_STAGGER) / SHARD_TRAVEL_TICKS
            if (raw < 0.0) {
                // Only the first three waiting shards are drawn in the slot, in a 2-by-2 grid
                // offset by 5 pixels.
                if (index < 3) {
                    val pendingX = field_2776 + 213 + 5 + (index % 2) * 5
                    val pendingY = field_2800 + 45 + 5 + (index / 2) * 5
                    drawCrystalGlyph(graphics, pendingX, pendingY, 150, index + screenTicks / 4)
                }
                continue
            }
            if (raw > 1.0) continue
            val progress = smoothstep(raw.coerceIn(0.0, 1.0))
            val (localX, localY) = shardPath(progress, index, ticks)
            // Shards stay opaque until 82% of the path and then fade to zero by the end.
            val alpha =
                if (progress <
                    0.82
                ) {
                    255
                } else {
                    ((1.0 - progress) / 0.18 * 255.0).roundToInt()
                }
            // Three trail dots lag behind by 0.045 progress each, at 0.195, 0.15 and 0.105 of the
            // shard's alpha.
            for (trail in 1 until 4) {
                val trailProgress = (progress - trail * 0.045).coerceAtLeast(0.0)
                val (trailX, trailY) = shardPath(trailProgress, index, ticks)
                graphics.method_25294(
                    field_2776 + trailX,
                    field_2800 + trailY,
                    field_2776 + trailX + 1,
                    field_2800 + trailY + 1,
                    withAlpha(
                        AMETHYST_LIGHT,
                        (alpha * (0.24 - trail * 0.045)).roundToInt(),
                    ),
                )
            }
            drawCrystalGlyph(
                graphics,
                field_2776 + localX,
                field_2800 + localY,
                alpha,
                index + (cycle / 3.0).toInt(),
            )
        }
    }

    /**
     * Returns a panel-relative position along a three-stage path. The end point (198, 76) is the
     * first entry in POWER_NODES, where the circuit wave starts.
     */
    private fun shardPath(
        progress: Double,
        index: Int,
        ticks: Double,
    ): Pair<Int, Int> {
        // Drop out of the shard slot, arc across to the left,
        // and settle onto the first power node.
        val wobble = sin(ticks * 0.42 + index * 1.9) * 1.25
        return when {
            progress <
                0.34 -> {
                // In the first stage the shard falls from y 53 to 73, and its wobble shrinks to
                // nothing.
                val t = smoothstep(progress / 0.34)
                Pair(
                    lerp(221.0 + wobble, 221.0, t).roundToInt(),
                    lerp(53.0, 73.0, t).roundToInt(),
                )
            }

            progress <
                0.82 -> {
                // In the second stage it slides left from x 221 to 199 with a 2-pixel sine arch
                // plus a reduced wobble.
                val t = smoothstep((progress - 0.34) / 0.48)
                Pair(
                    lerp(221.0, 199.0, t).roundToInt(),
                    (73.0 + sin(t * PI) * 2.0 + wobble * 0.35).roundToInt(),
                )
            }

            else -> {
                val t = smoothstep((progress - 0.82) / 0.18)
                Pair(
                    lerp(199.0, 198.0, t).roundToInt(),
                    lerp(73.0, 76.0, t).roundToInt(),
                )
            }
        }
    }

    /**
     * Draws a small crystal shape. The parity of phase moves its mid-tone stripe to one side or
     * the other, so as phase changes the glyph flickers.
     */
    private fun drawCrystalGlyph(
        graphics: class_332,
        x: Int,
        y: Int,
        alpha: Int,
        phase: Int,
    ) {
        val tilt = if ((phase and 1) == 0) 1 else -1
        graphics.method_25294(
            x - 2,
            y,
            x + 3,
            y + 1,
            withAlpha(AMETHYST_DARK, alpha / 3),
        )
        graphics.method_25294(x, y - 3, x + 1, y + 4, withAlpha(AMETHYST_DARK, alpha))
        graphics.method_25294(
            x - 1,
            y - 1,
            x + 2,
            y + 2,
            withAlpha(AMETHYST_LIGHT, alpha),
        )
        graphics.method_25294(x + tilt, y - 2, x + tilt + 1, y + 2, withAlpha(AMETHYST_MID, alpha))
        graphics.method_25294(x, y - 1, x + 1, y + 1, withAlpha(AMETHYST_CORE, alpha))
    }

    /**
     * Four clamps slide in up to 5 pixels around each docked slot, using eased progress. An
     * outline grows up to 3 pixels outward while the change pulse decays.
     */
    private fun drawSlotHardware(
        graphics: class_332,
        ticks: Double,
    ) {
        for (index in 0 until MACHINE_SLOT_COUNT) {
            val progress = smoothstep(dockProgress[index].toDouble().coerceIn(0.0, 1.0))
            if (progress <= 0.001) continue
            val stack = field_2797.field_7761.getOrNull(index)?.method_7677() ?: class_1799.field_8037
            val colour = dockColour(index, stack)
            val (slotX, slotY) = machineSlotPosition(index)
            val x = field_2776 + slotX
            val y = field_2800 + slotY
            // At full dock the reach is 5, so the left clamp sits at x + 1, overlapping the slot
            // edge.
            val reach = (progress * 5.0).roundToInt()

            drawHorizontalClamp(graphics, x - 4 + reach, y + 5, colour, true)
            drawHorizontalClamp(graphics, x + 17 - reach, y + 5, colour, false)
            drawVerticalClamp(graphics, x + 5, y - 4 + reach, colour, true)
            drawVerticalClamp(graphics, x + 5, y + 17 - reach, colour, false)

            val pulseLife =
                dockPulseTicks[index] /
                    DOCK_PULSE_TICKS.toDouble()
            if (pulseLife > 0.0) {
                val breath = (sin(ticks * 0.75) + 1.0) * 0.5
                val alpha = (pulseLife * (82.0 + breath * 88.0)).roundToInt()
                val expand = ((1.0 - pulseLife) * 3.0).roundToInt()
                drawOutline(
                    graphics,
                    x - 2 - expand,
                    y - 2 - expand,
                    x + 18 + expand,
                    y + 18 + expand,
                    withAlpha(colour, alpha),
                )
            }
        }
    }

    /**
     * Draws a 3-by-6 clamp whose tip, in brass with one pixel in the slot colour, sits on the side
     * it points toward.
     */
    private fun drawHorizontalClamp(
        graphics: class_332,
        x: Int,
        y: Int,
        colour: Int,
        pointsRight: Boolean,
    ) {
        graphics.method_25294(x, y, x + 3, y + 6, SHADOW)
        graphics.method_25294(x + 1, y + 1, x + 2, y + 5, STEEL_DARK)
        val tipX = if (pointsRight) x + 2 else x
        graphics.method_25294(tipX, y + 2, tipX + 1, y + 4, BRASS_LIGHT)
        graphics.method_25294(tipX, y + 3, tipX + 1, y + 4, colour)
    }

    private fun drawVerticalClamp(
        graphics: class_332,
        x: Int,
        y: Int,
        colour: Int,
        pointsDown: Boolean,
    ) {
        graphics.method_25294(x, y, x + 6, y + 3, SHADOW)
        graphics.method_25294(x + 1, y + 1, x + 5, y + 2, STEEL_DARK)
        val tipY = if (pointsDown) y + 2 else y
        graphics.method_25294(x + 2, tipY, x + 4, tipY + 1, BRASS_LIGHT)
        graphics.method_25294(x + 3, tipY, x + 4, tipY + 1, colour)
    }

    /**
     * The side strips exclude the top and bottom rows, so each corner pixel is filled once and
     * translucent colours stay even at the corners.
     */
    private fun drawOutline(
        graphics: class_332,
        x0: Int,
        y0: Int,
        x1: Int,
        y1: Int,
        colour: Int,
    ) {
        graphics.method_25294(x0, y0, x1, y0 + 1, colour)
        graphics.method_25294(x0, y1 - 1, x1, y1, colour)
        graphics.method_25294(x0, y0 + 1, x0 + 1, y1 - 1, colour)
        graphics.method_25294(x1 - 1, y0 + 1, x1, y1 - 1, colour)
    }

    /**
     * The pose is pushed and moved to z 400 so everything here covers the slot items, then popped
     * so later tooltips are unaffected.
     */
    private fun drawForegroundMachinery(
        graphics: class_332,
        partialTick: Float,
    ) {
        graphics.method_51448().method_22903()
        graphics.method_51448().method_22904(0.0, 0.0, 400.0)
        val ticks = (field_22787?.field_1687?.method_8510() ?: 0L).toDouble() + partialTick
        drawSlotHardware(graphics, ticks)
        val closure = shutterClosure()
        if (closure > 0.001) {
            drawReservoirShutters(graphics, closure, partialTick)
            drawCoreShutter(graphics, closure)
        }
        drawWarningText(graphics)
        graphics.method_51448().method_22909()
    }

    /**
     * Shutters close over the first 20% of the weave, which is 12 ticks, stay closed until 72%,
     * and then open over the remaining 28%. At tick 6 the closure is 0.5, and at tick 55 it is
     * about 0.21.
     */
    private fun shutterClosure(): Double {
        if (field_2797.phase != PHASE_WEAVING) return 0.0
        val progress = (field_2797.weaveProgress / WEAVE_DURATION.toDouble()).coerceIn(0.0, 1.0)
        return when {
            progress < 0.20 -> smoothstep(progress / 0.20)
            progress < 0.72 -> 1.0
            else -> smoothstep(((1.0 - progress) / 0.28).coerceIn(0.0, 1.0))
        }
    }

    /**
     * Two plates slide in from the panel's sides, up to 57 pixels each across the 114-pixel
     * interior. The width is at least 1 so a sliver is always drawn while closing.
     */
    private fun drawReservoirShutters(
        graphics: class_332,
        closure: Double,
        partialTick: Float,
    ) {
        val left = field_2776 + PANEL_X + 7
        val top = field_2800 + PANEL_Y + 7
        val width = PANEL_WIDTH - 7 * 2
        val height = PANEL_HEIGHT - 7 * 2
        val half = (width + 1) / 2
        val visible = (half * closure).roundToInt().coerceAtLeast(1)

        drawShutterHalf(graphics, left, top, visible, height, fromLeft = true)
        drawShutterHalf(
            graphics,
            left + width - visible,
            top,
            visible,
            height,
            fromLeft = false,
        )

        // Above 0.91 closure, a pulsing seam in the core thread colour glows where the plates
        // meet.
        if (closure > 0.91) {
            val coreColour = coreThread()?.let(::threadColour) ?: THREAD_VIOLET
            val ticks = (field_22787?.field_1687?.method_8510() ?: 0L).toDouble() + partialTick
            val seamAlpha = (96 + (sin(ticks * 0.45) + 1.0) * 42).roundToInt()
            val centre = left + width / 2
            graphics.method_25294(centre - 1, top + 4, centre + 2, top + height - 4, withAlpha(coreColour, seamAlpha))
            graphics.method_25294(centre, top + 8, centre + 1, top + height - 8, mixRgb(coreColour, 0xeaddf1, 0.35))
        }
    }

    private fun drawShutterHalf(
        graphics: class_332,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        fromLeft: Boolean,
    ) {
        graphics.method_25294(x, y, x + width, y + height, SHADOW)
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, STEEL_DARK)
        graphics.method_25294(x + 3, y + 3, x + width - 2, y + height - 3, GUNMETAL)
        // Ribs every 14 pixels are mirrored for the right plate, so both plates look alike from
        // their outer edge.
        for (rib in 8 until width - 2 step 14) {
            val rx = if (fromLeft) x + rib else x + width - rib - 3
            graphics.method_25294(rx, y + 5, rx + 3, y + height - 5, STEEL_DARK)
            graphics.method_25294(rx, y + 6, rx + 1, y + height - 6, STEEL)
        }
        val seam = if (fromLeft) x + width - 3 else x + 1
        graphics.method_25294(seam, y + 2, seam + 2, y + height - 2, BRASS_DARK)
        for ((sx, sy) in
            arrayOf(
                4 to 4,
                width - 7 to 4,
                4 to height - 7,
                width - 7 to height - 7,
            )) {
            // Rivets that would not fit, such as while the plates are still narrow, are skipped.
            if (sx < 1 || sx >= width - 2) continue
            graphics.method_25294(x + sx, y + sy, x + sx + 3, y + sy + 3, SHADOW)
            graphics.method_25294(x + sx, y + sy, x + sx + 1, y + sy + 1, SILVER)
        }
    }

    /**
     * Covers the core slot with plates closing from the top and bottom, 15 pixels each across a
     * 26-by-30 area.
     */
    private fun drawCoreShutter(
        graphics: class_332,
        closure: Double,
    ) {
        val left = field_2776 + 29 - 5
        val top = field_2800 + 45 - 7
        val width = 26
        val height = 30
        val half = height / 2
        val visible = (half * closure).roundToInt().coerceAtLeast(1)
        drawCorePlate(graphics, left, top, width, visible, topPlate = true)
        drawCorePlate(
            graphics,
            left,
            top + height - visible,
            width,
            visible,
            topPlate = false,
        )
    }

    private fun drawCorePlate(
        graphics: class_332,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        topPlate: Boolean,
    ) {
        graphics.method_25294(x, y, x + width, y + height, SHADOW)
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, STEEL_DARK)
        graphics.method_25294(x + 3, y + 2, x + width - 3, y + height - 2, GUNMETAL)
        for (rib in 5 until width - 3 step 8) {
            graphics.method_25294(x + rib, y + 2, x + rib + 2, y + height - 2, STEEL)
        }
        // The brass seam is drawn on the edge where the two plates meet.
        val seamY = if (topPlate) y + height - 2 else y + 1
        graphics.method_25294(x + 2, seamY, x + width - 2, seamY + 2, BRASS_DARK)
    }

    /**
     * The rejection message takes precedence over the shard message. It is hidden for one of every
     * three 2-tick steps and shakes by a pixel. The shard message blinks on 3-tick steps without
     * shaking.
     */
    private fun drawWarningText(graphics: class_332) {
        if (rejectionTicks > 0 && (screenTicks / 2) % 3 != 2) {
            val shakeX = if ((screenTicks / 2 and 1) == 0) -1 else 1
            val shakeY = if ((screenTicks / 3 and 1) == 0) 0 else 1
            drawPanelMessage(
                graphics,
                class_2561.method_43471("screen.hexlove.weaver.too_unstable"),
                WARNING,
                shakeX,
                shakeY,
            )
        } else if (shardWarningTicks >
            0 &&
            (screenTicks / 3) % 3 != 2
        ) {
            drawPanelMessage(
                graphics,
                class_2561.method_43471("screen.hexlove.weaver.need_shards"),
                BRASS_LIGHT,
                0,
                0,
            )
        }
    }

    /**
     * Centres text near the bottom of the panel on a dark strip, shrinking it to fit 108 pixels
     * but never enlarging it.
     */
    private fun drawPanelMessage(
        graphics: class_332,
        text: class_2561,
        colour: Int,
        dx: Int,
        dy: Int,
    ) {
        val maxWidth = 108
        val textWidth = field_22793.method_27525(text).coerceAtLeast(1)
        // For example, text 216 pixels wide is drawn at scale 0.5.
        val scale = minOf(1f, maxWidth.toFloat() / textWidth)
        val centreX = field_2776 + PANEL_X + PANEL_WIDTH / 2 + dx
        val y = field_2800 + PANEL_Y + PANEL_HEIGHT - 19 + dy
        graphics.method_25294(
            field_2776 + PANEL_X + 12,
            y - 3,
            field_2776 + PANEL_X + PANEL_WIDTH - 12,
            y + 11,
            0xc508060a.toInt(),
        )
        graphics.method_51448().method_22903()
        // The pose is translated before scaling, so drawing at minus half the width centres the
        // text on centreX at any scale.
        graphics.method_51448().method_46416(centreX.toFloat(), y.toFloat(), 0f)
        graphics.method_51448().method_22905(scale, scale, 1f)
        graphics.method_51439(
            field_22793,
            text,
            -textWidth / 2,
            0,
            colour,
            false,
        )
        graphics.method_51448().method_22909()
    }

    /**
     * In read mode, scrolling over the panel moves the description 12 pixels per notch. Scrolling
     * up lowers the offset. Only the lower bound is applied here, and drawSpellDescription clamps
     * the upper bound on the next frame.
     */
    override fun method_25401(
        mouseX: Double,
        mouseY: Double,
        delta: Double,
    ): Boolean {
        if (isReadMode() && insidePanel(mouseX, mouseY)) {
            descriptionScroll = (descriptionScroll - (delta * DESCRIPTION_SCROLL_STEP).toInt()).coerceAtLeast(0)
            return true
        }
        return super.method_25401(mouseX, mouseY, delta)
    }

    private fun isReadMode(): Boolean = field_2797.phase == PHASE_READ

    /**
     * Uses the same 7-pixel inset as the reservoir scissor, with inclusive edges.
     */
    private fun insidePanel(
        mouseX: Double,
        mouseY: Double,
    ): Boolean {
        val left = field_2776 + PANEL_X + 7
        val top = field_2800 + PANEL_Y + 7
        val right = field_2776 + PANEL_X + PANEL_WIDTH - 7
        val bottom = field_2800 + PANEL_Y + PANEL_HEIGHT - 7
        return mouseX >= left &&
            mouseX <= right &&
            mouseY >= top &&
            mouseY <= bottom
    }

    /**
     * Returns null when slot 0 is missing or its stack does not yield a spell.
     */
    private fun coreSpell(): Spell? {
        return Spell.of(field_2797.field_7761.getOrNull(0)?.method_7677() ?: return null)
    }

    /**
     * Lists the core spell's details in the panel with scrolling. Nothing is drawn when slot 0
     * holds no spell.
     */
    private fun drawSpellDescription(graphics: class_332) {
        val spell = coreSpell() ?: return
        val lines = buildDescriptionLines(spell)
        val left = field_2776 + PANEL_X + 7
        val top = field_2800 + PANEL_Y + 7
        val right = field_2776 + PANEL_X + PANEL_WIDTH - 7
        val bottom = field_2800 + PANEL_Y + PANEL_HEIGHT - 7
        val height = bottom - top
        val contentHeight = lines.size * DESCRIPTION_LINE_HEIGHT
        // The panel interior is 91 pixels tall. For example, 12 lines take 120 pixels, so the
        // maximum scroll is 120 − 91 + 2 = 31.
        val maxScroll = (contentHeight - height + 2).coerceAtLeast(0)
        descriptionScroll = descriptionScroll.coerceIn(0, maxScroll)

        graphics.method_44379(left, top, right, bottom)
        graphics.method_25294(left, top, right, bottom, DESCRIPTION_BACKING)

        val textLeft = left + 4
        val scrollbarSpace = if (maxScroll > 0) 5 else 0
        val textRight = right - scrollbarSpace - 2
        val textWidth = (textRight - textLeft).coerceAtLeast(1)

        var y = top + 3 - descriptionScroll
        for (line in lines) {
            // Lines wholly outside the panel are skipped, and the scissor clips those that are
            // partly visible.
            if (y + DESCRIPTION_LINE_HEIGHT >= top && y <= bottom) {
                val x = textLeft + line.indent
                graphics.method_51439(field_22793, line.text, x, y, line.colour, false)
            }
            y += DESCRIPTION_LINE_HEIGHT
        }
        graphics.method_44380()

        if (maxScroll > 0) {
            drawDescriptionScrollbar(graphics, right, top, bottom, contentHeight, height)
        }
    }

    /**
     * Draws a track and a thumb sized to the visible share of the content, at least 6 pixels. The
     * thumb is placed in proportion to the scroll.
     */
    private fun drawDescriptionScrollbar(
        graphics: class_332,
        panelRight: Int,
        panelTop: Int,
        panelBottom: Int,
        contentHeight: Int,
        panelHeight: Int,
    ) {
        // The floor of 1 keeps the division below defined.
        val maxScroll = (contentHeight - panelHeight + 2).coerceAtLeast(1)
        val trackX = panelRight - 4
        val trackTop = panelTop + 2
        val trackBottom = panelBottom - 2
        val trackHeight = trackBottom - trackTop
        graphics.method_25294(trackX, trackTop, trackX + 2, trackBottom, SCROLLBAR_TRACK)
        val thumbHeight = (trackHeight * panelHeight / contentHeight).coerceAtLeast(6)
        // For example, a track of 87, content of 120 and panel of 91 give a thumb of 65, leaving
        // 22 pixels of travel, so a scroll of 31 puts the thumb 22 pixels down.
        val thumbTop = trackTop + (trackHeight - thumbHeight) * descriptionScroll / maxScroll
        graphics.method_25294(
            trackX,
            thumbTop,
            trackX + 2,
            thumbTop + thumbHeight,
            AMETHYST_LIGHT,
        )
    }

    /**
     * Builds the description in this order: the author, skipped when blank or "?", then form and
     * cost, the core thread, the mods or a no-mods line, and the stats. Blank lines separate the
     * sections, and the count appears only when above 1.
     */
    private fun buildDescriptionLines(spell: Spell): List<DescLine> {
        val stats = spell.stats()
        val out = ArrayList<DescLine>()

        if (spell.author.isNotBlank() && spell.author != "?") {
            out.add(
                DescLine(
                    class_2561.method_43469("screen.hexlove.weaver.spell.author", spell.author),
                    AMETHYST_CORE,
                ),
            )
        }

        val formName = class_2561.method_43471("spell.hexlove.form.${spell.form.id}")
        out.add(
            DescLine(
                class_2561.method_43469("screen.hexlove.weaver.spell.form", formName),
                AMETHYST_LIGHT,
            ),
        )
        out.add(
            DescLine(
                class_2561.method_43469(
                    "screen.hexlove.weaver.spell.cost",
                    stats.cost.toString(),
                ),
                BRASS_LIGHT,
            ),
        )
        out.add(DescLine.blank())

        out.add(
            DescLine(
                class_2561.method_43471("screen.hexlove.weaver.spell.core"),
                LABEL_STRONG,
            ),
        )
        out.add(threadDescLine(spell.core))
        out.add(DescLine.blank())

        if (spell.mods.isEmpty()) {
            out.add(
                DescLine(
                    class_2561.method_43471("screen.hexlove.weaver.spell.no_mods"),
                    LABEL,
                ),
            )
        } else {
            out.add(
                DescLine(
                    class_2561.method_43469(
                        "screen.hexlove.weaver.spell.mods",
                        spell.mods.size.toString(),
                    ),
                    LABEL_STRONG,
                ),
            )
            for (mod in spell.mods) {
                out.add(threadDescLine(mod))
            }
        }
        out.add(DescLine.blank())

        out.add(
            DescLine(
                class_2561.method_43471("screen.hexlove.weaver.spell.stats"),
                LABEL_STRONG,
            ),
        )
        out.add(statDescLine("damage", formatDouble(stats.potency)))
        out.add(statDescLine("range", formatDouble(stats.range)))
        out.add(statDescLine("speed", formatDouble(stats.speed)))
        out.add(statDescLine("duration", formatDouble(stats.duration)))
        out.add(statDescLine("width", formatDouble(stats.width)))
        if (stats.count > 1) {
            out.add(statDescLine("count", stats.count.toString()))
        }

        return out
    }

    /**
     * Shows the donor name in its filament colour. The integrity text uses that colour when hooks
     * are active, and a fixed colour with the dormant key otherwise.
     */
    private fun threadDescLine(thread: WovenThread): DescLine {
        // The mask drops the alpha byte, so only the RGB part is used as the text colour.
        val donorColour =
            SoulThreadColours.filament(
                thread.donor,
                thread.integrity,
            ) and 0xffffff
        val name =
            donorName(thread)
                .method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(donorColour)))
        val integrityKey =
            if (thread.hooksActive) {
                "screen.hexlove.weaver.spell.integrity"
            } else {
                "screen.hexlove.weaver.spell.hooks_dormant"
            }
        val integrityColour =
            if (thread.hooksActive) {
                donorColour
            } else {
                0xe07178
            }
        val integrity =
            class_2561
                .method_43469(
                    integrityKey,
                    thread.integrity.toString(),
                ).method_27696(class_2583.field_24360.method_27703(class_5251.method_27717(integrityColour)))
        val combined =
            class_2561
                .method_43473()
                .method_10852(name)
                .method_10852(class_2561.method_43470(" "))
                .method_10852(integrity)
        return DescLine(combined, LABEL, indent = 6)
    }

    /**
     * Uses the entity translation key for the donor identifier. When that key is missing, a
     * fallback is built from the path, so "zombie_villager" becomes "Zombie villager".
     */
    private fun donorName(thread: WovenThread): class_5250 {
        val ns = thread.donor.method_12836()
        val path = thread.donor.method_12832()
        val fallback = path.replace('_', ' ').replaceFirstChar { it.uppercaseChar() }
        return class_2561.method_48321("entity.$ns.$path", fallback)
    }

    private fun statDescLine(
        key: String,
        valueText: String,
    ): DescLine {
        val label = class_2561.method_43471("screen.hexlove.weaver.spell.stat.$key")
        val text =
            class_2561
                .method_43473()
                .method_10852(label)
                .method_10852(class_2561.method_43470(": "))
                .method_10852(class_2561.method_43470(valueText))
        return DescLine(text, LABEL_STRONG, indent = 6)
    }

    /**
     * Locale.ROOT always writes a dot as the decimal separator, whatever the user's locale. For
     * example, 3.14159 becomes "3.14".
     */
    private fun formatDouble(value: Double): String = "%.2f".format(Locale.ROOT, value)

    /**
     * Shows a hint only for the first three slot indices when they are empty. Any other slot
     * returns without drawing.
     */
    private fun drawEmptySlotTooltip(
        graphics: class_332,
        mouseX: Int,
        mouseY: Int,
    ) {
        val slot = field_2787 ?: return
        if (slot.method_7681()) return
        val key =
            when (slot.field_7874) {
                0 -> "screen.hexlove.weaver.core_slot"
                1 -> "screen.hexlove.weaver.modifier_slot"
                2 -> "screen.hexlove.weaver.shard_slot"
                else -> return
            }
        graphics.method_51438(field_22793, class_2561.method_43471(key), mouseX, mouseY)
    }

    /**
     * Enables the inject button only when idle and when slot 1 holds a filled soul thread.
     */
    internal fun canInject(): Boolean {
        if (field_2797.phase != PHASE_IDLE) return false
        val input = field_2797.field_7761.getOrNull(1)?.method_7677() ?: return false
        return input.method_31574(HexloveItems.SOUL_THREAD.value) && ThreadData.isFilled(input)
    }

    /**
     * Enables the weave button only when idle and when slot 0 holds a filled soul thread.
     */
    internal fun canStartWeave(): Boolean {
        if (field_2797.phase != PHASE_IDLE) return false
        val core = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return false
        return core.method_31574(HexloveItems.SOUL_THREAD.value) && ThreadData.isFilled(core)
    }

    /**
     * Returns an empty list when the menu has no weaver position.
     */
    private fun reservoir(): List<WovenThread> = field_2797.weaverPos?.let(ClientWeaverReservoir::get) ?: emptyList()

    /**
     * Prefers the live reservoir. Otherwise it shows the core and mod threads of the spell in slot
     * 0, and returns empty if there is none.
     */
    private fun displayedThreads(): List<WovenThread> {
        val live = reservoir()
        if (live.isNotEmpty()) return live
        val core = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return emptyList()
        val spell = Spell.of(core) ?: return emptyList()
        return listOf(spell.core) + spell.mods
    }

    /**
     * Falls back to a jar's core when slot 0 holds no spell.
     */
    private fun coreThread(): WovenThread? {
        val core = field_2797.field_7761.getOrNull(0)?.method_7677() ?: return null
        return Spell.of(core)?.core ?: Spell.fromJar(core)
    }

    private fun threadColour(thread: WovenThread): Int =
        SoulThreadColours.filament(
            thread.donor,
            thread.integrity,
        )

    /**
     * The sound factory receives pitch before volume, the reverse of this method's parameter
     * order.
     */
    private fun playUi(
        sound: class_3414,
        volume: Float,
        pitch: Float = 1f,
    ) {
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_4757(sound, pitch, volume),
        )
    }

    /**
     * Eases a value in 0 to 1 with zero slope at both ends, so 0.5 stays 0.5. Callers clamp the
     * input first.
     */
    private fun smoothstep(value: Double): Double = value * value * (3.0 - 2.0 * value)

    private fun lerp(
        from: Double,
        to: Double,
        amount: Double,
    ): Double = from + (to - from) * amount

    /**
     * Blends each RGB channel separately. The top byte of the result is always zero.
     */
    private fun mixRgb(
        from: Int,
        to: Int,
        amount: Double,
    ): Int =
        mixRgbChannel(from, to, amount, 16) or
            mixRgbChannel(from, to, amount, 8) or
            mixRgbChannel(from, to, amount, 0)

    /**
     * Replaces the top byte with the alpha clamped to 0 to 255, so 300 becomes 255 and negative
     * values become 0.
     */
    private fun withAlpha(
        colour: Int,
        alpha: Int,
    ): Int = (colour and 0x00ffffff) or (alpha.coerceIn(0, 255) shl 24)

    private fun mixRgbChannel(
        from: Int,
        to: Int,
        amount: Double,
        shift: Int,
    ): Int {
        // For example, blending channel values 0x20 and 0xA0 at 0.25 gives 0x40.
        val start = (from shr shift) and 0xff
        val end = (to shr shift) and 0xff
        return (
            start +
                (end - start) * amount
        ).roundToInt().coerceIn(0, 255) shl shift
    }

    /**
     * One text line in the description, with its colour and its left indent in pixels.
     */
    private data class DescLine(
        val text: class_2561,
        val colour: Int,
        val indent: Int = 0,
    ) {
        companion object {
            /**
             * An empty spacer line that still takes up one line height.
             */
            fun blank(): DescLine = DescLine(class_2561.method_43473(), 0)
        }
    }

    /**
     * Durations and offsets are in ticks and in pixels from the GUI origin. The phase constants
     * are compared directly with the menu's phase value.
     */
    private companion object {
        val GUI_TEXTURE = Hexlove.id("textures/gui/weaver.png")
        val GLASS_OVERLAY_TEXTURE = Hexlove.id("textures/gui/weaver_glass_overlay.png")
        /**
         * Each texture is a 12-frame strip, as drawTintedThread expects.
         */
        val IDLE_THREAD_TEXTURES =
            arrayOf(
                Hexlove.id("textures/gui/weaver_thread_drift_a.png"),
                Hexlove.id("textures/gui/weaver_thread_drift_b.png"),
                Hexlove.id("textures/gui/weaver_thread_drift_c.png"),
            )
        val INJECT_THREAD_TEXTURE = Hexlove.id("textures/gui/weaver_thread_inject.png")
        const val TEXTURE_WIDTH = 256
        const val TEXTURE_HEIGHT = 232
        const val PANEL_X = 64
        const val PANEL_Y = 34
        const val PANEL_WIDTH = 128
        const val PANEL_HEIGHT = 105
        /**
         * These equal the literal button bounds passed in method_25426.
         */
        const val INJECT_X = 12
        const val INJECT_Y = 112
        const val INJECT_WIDTH = 49
        const val INJECT_HEIGHT = 17
        const val WEAVE_X = 202
        const val WEAVE_Y = 82
        const val WEAVE_WIDTH = 43
        const val WEAVE_HEIGHT = 46
        const val INSTABILITY_X = 23
        const val INSTABILITY_Y = 19
        const val INSTABILITY_WIDTH = 210
        const val THREAD_WIDTH = 24
        const val THREAD_HEIGHT = 24
        const val THREAD_FRAMES = 12
        const val IDLE_FRAME_TICKS = 3.25
        const val INJECTION_DURATION_TICKS = 34
        const val REJECTION_DURATION_TICKS = 34
        const val SHARD_WARNING_DURATION_TICKS = 42
        /**
         * The weave length in ticks, used to turn the menu's weave progress into a fraction.
         */
        const val WEAVE_DURATION = 60
        const val WEAVE_COMMIT_TICK = 42
        const val MACHINE_SLOT_COUNT = 3
        const val DOCK_PULSE_TICKS = 14
        const val DOCK_SPEED = 0.16f
        const val MAX_VISUAL_SHARDS = 6
        /**
         * Shard i launches at tick 2 + 3i and travels for 22 ticks. The sixth shard launches at
         * tick 17 and lands at 39, before the commit tick.
         */
        const val SHARD_LAUNCH_START = 2
        const val SHARD_LAUNCH_STAGGER = 3
        const val SHARD_TRAVEL_TICKS = 22.0
        const val PHASE_IDLE = 0
        const val PHASE_READ = 1
        const val PHASE_WEAVING = 2

        const val DESCRIPTION_LINE_HEIGHT = 10
        const val DESCRIPTION_SCROLL_STEP = 12
        val DESCRIPTION_BACKING = 0xe0100612.toInt()
        val SCROLLBAR_TRACK = 0x80121116.toInt()

        /**
         * These are packed colours. The negative values carry a non-zero alpha byte, while
         * THREAD_IVORY and THREAD_VIOLET have none.
         */
        const val LABEL_STRONG = -4673880
        const val THREAD_IVORY = 14275525
        const val THREAD_VIOLET = 11624913
        const val SHADOW = -16513785
        const val GUNMETAL = -14671067
        const val STEEL_DARK = -13618380
        const val STEEL = -10790056
        const val SILVER = -7830405
        const val BRASS_DARK = -9485030
        const val BRASS_LIGHT = -3894456
        const val AMETHYST_DARK = -11918245
        const val AMETHYST_MID = -8107616
        const val AMETHYST_LIGHT = -4822063
        const val AMETHYST_CORE = -1984272
        const val WARNING = -2068104
        const val WARNING_DARK = -11918036
        const val LABEL = -7699848
        const val GLASS_GLINT = -3483428

        /**
         * The circuit path followed in order by the power wave. It starts at the shard path's end
         * point and loops down the right side, along the bottom, up the left side and across the
         * top.
         */
        val POWER_NODES =
            arrayOf(
                198 to 76,
                198 to 111,
                191 to 143,
                160 to 143,
                128 to 143,
                96 to 143,
                63 to 139,
                59 to 111,
                59 to 76,
                59 to 40,
                82 to 30,
                128 to 30,
                174 to 30,
                197 to 41,
            )
    }
}
