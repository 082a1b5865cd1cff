package io.github.zallenex.hexlove.client

import dev.architectury.event.events.client.ClientTickEvent
import dev.architectury.registry.client.keymappings.KeyMappingRegistry

import io.github.zallenex.hexlove.registry.HexloveItems

import net.minecraft.class_304
import net.minecraft.class_310
import net.minecraft.class_3675

import org.lwjgl.glfw.GLFW

/**
 * Client-side keybinds. The spell-ring key opens the spell ring when a
 * Spell Cannon is held.
 */
object HexloveKeybinds {
    /**
     * lateinit: reading this before init() throws.
     */
    lateinit var SPELL_RING: class_304
        private set

    /** Was the key physically held last tick — used for proper edge detection. */
    private var wasDown = false

    fun init() {
        SPELL_RING = class_304(
            "key.hexlove.spell_ring",
            class_3675.class_307.field_1668,
            class_3675.field_16237.method_1444(),
            "key.categories.hexlove",
        )
        KeyMappingRegistry.register(SPELL_RING)
        ClientTickEvent.CLIENT_POST.register(ClientTickEvent.Client { clientTick() })
    }

    /**
     * Hold-to-open: pressing opens the ring, releasing is handed to the ring. We rely on
     * the physical key state, not the key mapping's own pressed state.
     */
    private fun clientTick() {
        val mc = class_310.method_1551()
        // Without a player the held state is forgotten. A key already held on the first tick with
        // a player then counts as a fresh press.
        val player = mc.field_1724 ?: run { wasDown = false; return }
        val down = isPhysicallyDown(SPELL_RING)
        val cannonInHand = player.method_6047().method_31574(HexloveItems.SPELL_CANNON.value)

        // Just pressed: open the ring with the hold flag set so we close on release.
        if (down && !wasDown && cannonInHand && mc.field_1755 == null) {
            mc.method_1507(SpellRingScreen(player.method_6047(), true))
        }

        // Just released: if the ring opened via hold, pass the release on to it.
        if (!down && wasDown) {
            val active = mc.field_1755
            if (active is SpellRingScreen && active.openedByHold) {
                active.onKeybindReleased()
            }
        }
        // This is updated last so both edge checks above compare against the previous tick.
        wasDown = down
    }

    /**
     * True iff the physical key bound to [mapping] is currently held. Works for both
     * keyboard and mouse mappings; an unbound mapping is never down.
     */
    private fun isPhysicallyDown(mapping: class_304): Boolean {
        val key = mapping.field_1655
        if (key.method_1444() == class_3675.field_16237.method_1444()) return false
        val window = class_310.method_1551().method_22683().method_4490()
        return when (key.method_1442()) {
            // Keyboard and mouse mappings are polled directly. Any other input type reads as not
            // held.
            class_3675.class_307.field_1668 -> class_3675.method_15987(window, key.method_1444())
            class_3675.class_307.field_1672 ->
                GLFW.glfwGetMouseButton(window, key.method_1444()) ==
                    GLFW.GLFW_PRESS
            else -> false
        }
    }
}
