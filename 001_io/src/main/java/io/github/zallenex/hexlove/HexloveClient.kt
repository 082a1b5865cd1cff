/*
 * Sets up the mod's client side in one pass through HexloveClient.init. It first initializes the
 * client config, HUD, item appearance and keybinds. It then gives the plant blocks and the weaver
 * the cutout render type and registers block entity renderers, entity renderers and container
 * screen factories. It also fills the function slots on ClientBridges with lambdas that open the
 * spell ring screen, drive spell sound loops through SpellAudio, pick a loop sound per spell form,
 * find the charging local player, look up merchant stacks and send the thaw-all request.
 * getConfigScreen separately builds the AutoConfig screen for the client GlobalConfig.
 */
package io.github.zallenex.hexlove

import dev.architectury.registry.client.level.entity.EntityRendererRegistry
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry
import dev.architectury.registry.client.rendering.RenderTypeRegistry
import dev.architectury.registry.menu.MenuRegistry

import io.github.zallenex.hexlove.client.AmethystHeartScreen
import io.github.zallenex.hexlove.client.AngryBeeRenderer
import io.github.zallenex.hexlove.client.ClientMoltenTrail
import io.github.zallenex.hexlove.client.DummyReadoutRenderer
import io.github.zallenex.hexlove.client.HexloveHud
import io.github.zallenex.hexlove.client.HexloveKeybinds
import io.github.zallenex.hexlove.client.MagicalDummyRenderer
import io.github.zallenex.hexlove.client.MiniIronGolemRenderer
import io.github.zallenex.hexlove.client.MiniZombieRenderer
import io.github.zallenex.hexlove.client.OpeningHeartRenderer
import io.github.zallenex.hexlove.client.SpellRingScreen
import io.github.zallenex.hexlove.client.VivisectorScreen
import io.github.zallenex.hexlove.client.VowAltarRenderer
import io.github.zallenex.hexlove.client.VowAltarScreen
import io.github.zallenex.hexlove.client.WeaverScreen
import io.github.zallenex.hexlove.client.WorldSoulAltarRenderer
import io.github.zallenex.hexlove.client.WorldSoulAltarScreen
import io.github.zallenex.hexlove.client.spell.SpellAreaRenderer
import io.github.zallenex.hexlove.client.spell.SpellAuraRenderer
import io.github.zallenex.hexlove.client.spell.SpellBeamRenderer
import io.github.zallenex.hexlove.client.spell.SpellBoltRenderer
import io.github.zallenex.hexlove.client.spell.SpellCatBounceRenderer
import io.github.zallenex.hexlove.client.spell.SpellLavaGeyserRenderer
import io.github.zallenex.hexlove.client.spell.SpellMarkRenderer
import io.github.zallenex.hexlove.client.spell.SpellParasiteRenderer
import io.github.zallenex.hexlove.client.spell.SpellPinRenderer
import io.github.zallenex.hexlove.client.spell.SpellPlagueBoilRenderer
import io.github.zallenex.hexlove.client.spell.SpellStasisRenderer
import io.github.zallenex.hexlove.client.spell.SpellTouchRenderer
import io.github.zallenex.hexlove.client.spell.SpellWebRopeRenderer
import io.github.zallenex.hexlove.client.spell.SpellWebStrandRenderer
import io.github.zallenex.hexlove.client.spell.SpellWeightRenderer
import io.github.zallenex.hexlove.config.HexloveClientConfig
import io.github.zallenex.hexlove.registry.HexloveBlockEntities
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveEntities
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.registry.HexloveMenus
import io.github.zallenex.hexlove.registry.HexloveSounds

import me.shedaniel.autoconfig.AutoConfig

import net.minecraft.class_310
import net.minecraft.class_437
import net.minecraft.class_1921
import net.minecraft.class_8138
import net.minecraft.class_953

/**
 * Imperative client wiring (block render types, block entity renderers, container screens
 * and client bridges).
 */
object HexloveClient {

    /**
     * Runs every step in sequence with no guard against a second call, so each call repeats every
     * registration and reassigns every ClientBridges slot.
     */
    fun init() {
        // Client config
        HexloveClientConfig.init()

        // Touched here so the client trail state is initialized early.
        ClientMoltenTrail.hasAny()

        // HUD overlay
        HexloveHud.init()

        // Client-side item appearance.
        io.github.zallenex.hexlove.client.RingAppearance.init()
        // Ring, thread and spell appearance are initialized in that order, all before the keybinds
        // and before any render type or renderer registration.
        io.github.zallenex.hexlove.client.ThreadAppearance.init()
        io.github.zallenex.hexlove.client.SpellAppearance.init()

        HexloveKeybinds.init()

        // Register cutout render type for every plant block
        val cutout = class_1921.method_23581()
        // Each block is read through .value at this point, unlike the entity renderer
        // registrations below that pass a lambda, so these block holders must already resolve when
        // init runs.
        val plantBlocks = arrayOf(
            HexloveBlocks.AMETHYST_ROSE.value,
            HexloveBlocks.AMETHYST_DANDELION.value,
            HexloveBlocks.AMETHYST_TULIP.value,
            HexloveBlocks.AMETHYST_POPPY.value,
            HexloveBlocks.POTTED_AMETHYST_ROSE.value,
            HexloveBlocks.POTTED_AMETHYST_DANDELION.value,
            HexloveBlocks.POTTED_AMETHYST_TULIP.value,
            HexloveBlocks.POTTED_AMETHYST_POPPY.value,
        )
        // The spread operator passes the eight blocks as the vararg list, so one call gives the
        // four flowers and their four potted forms the same cutout value.
        RenderTypeRegistry.register(cutout, *plantBlocks)

        // The weaver renders with the cutout render type as well.
        val cutoutWeaver = class_1921.method_23581()
        // The weaver gets its render type from a second method_23581() call in its own register
        // call, apart from the plant list.
        RenderTypeRegistry.register(cutoutWeaver, HexloveBlocks.WEAVER.value)

        // BlockEntityRenderers
        BlockEntityRendererRegistry.register(HexloveBlockEntities.VOW_ALTAR.value) { context ->
            VowAltarRenderer(context)
        }
        // As with the vow altar, the factory builds a new renderer from the context it is handed,
        // and the block entity type is read through .value right here rather than through a
        // supplier.
        BlockEntityRendererRegistry.register(HexloveBlockEntities.WORLD_SOUL_ALTAR.value) { context ->
            WorldSoulAltarRenderer(context)
        }

        // Entity renderers
        EntityRendererRegistry.register({ HexloveEntities.ANGRY_BEE.value }, ::AngryBeeRenderer)
        // Entity registrations pass the type as a lambda instead of reading .value at once, so the
        // type is only fetched when the registry calls that lambda; the renderer is then built
        // through the constructor reference.
        EntityRendererRegistry.register({ HexloveEntities.MINI_IRON_GOLEM.value }, ::MiniIronGolemRenderer)
        EntityRendererRegistry.register({ HexloveEntities.MINI_ZOMBIE.value }, ::MiniZombieRenderer)
        EntityRendererRegistry.register({ HexloveEntities.MAGICAL_DUMMY.value }, ::MagicalDummyRenderer)
        EntityRendererRegistry.register({ HexloveEntities.DUMMY_READOUT.value }, ::DummyReadoutRenderer)
        EntityRendererRegistry.register({ HexloveEntities.OPENING_HEART.value }, ::OpeningHeartRenderer)
        // The speech bubble is a plain text display; the chimera and the phantom ideal have no
        // model of their own, so they get the vanilla renderer that draws nothing.
        EntityRendererRegistry.register({ HexloveEntities.SPEECH_BUBBLE.value }) { class_8138.class_8141(it) }
        // class_953 serves both the chimera and, on the next line, the phantom ideal, and each
        // lambda call builds a fresh instance.
        EntityRendererRegistry.register({ HexloveEntities.CHIMERA.value }) { class_953(it) }
        EntityRendererRegistry.register({ HexloveEntities.PHANTOM_IDEAL.value }) { class_953(it) }
        // From here every spell entity type gets a renderer of its own, fifteen in all, listed in
        // alphabetical order of the type name from SPELL_AREA to SPELL_WEIGHT.
        EntityRendererRegistry.register({ HexloveEntities.SPELL_AREA.value }, ::SpellAreaRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_AURA.value }, ::SpellAuraRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_BEAM.value }, ::SpellBeamRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_BOLT.value }, ::SpellBoltRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_CAT_BOUNCE.value }, ::SpellCatBounceRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_LAVA_GEYSER.value }, ::SpellLavaGeyserRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_MARK.value }, ::SpellMarkRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_PARASITE.value }, ::SpellParasiteRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_PIN.value }, ::SpellPinRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_PLAGUE_BOIL.value }, ::SpellPlagueBoilRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_STASIS.value }, ::SpellStasisRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_TOUCH.value }, ::SpellTouchRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_WEB_ROPE.value }, ::SpellWebRopeRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_WEB_STRAND.value }, ::SpellWebStrandRenderer)
        EntityRendererRegistry.register({ HexloveEntities.SPELL_WEIGHT.value }, ::SpellWeightRenderer)

        // Each screen factory receives menu, inv and title from MenuRegistry and passes all three
        // unchanged to the screen constructor; the weaver's factory is registered last, after the
        // bridge assignments.
        MenuRegistry.registerScreenFactory(HexloveMenus.VOW_ALTAR.value) { menu, inv, title ->
            VowAltarScreen(menu, inv, title)
        }
        MenuRegistry.registerScreenFactory(HexloveMenus.AMETHYST_HEART.value) { menu, inv, title ->
            AmethystHeartScreen(menu, inv, title)
        }
        MenuRegistry.registerScreenFactory(HexloveMenus.WORLD_SOUL_ALTAR.value) { menu, inv, title ->
            WorldSoulAltarScreen(menu, inv, title)
        }
        MenuRegistry.registerScreenFactory(HexloveMenus.VIVISECTOR.value) { menu, inv, title ->
            VivisectorScreen(menu, inv, title)
        }

        // Spell ring belt
        MenuRegistry.registerScreenFactory(HexloveMenus.SPELL_BELT.value) { menu, inv, title ->
            io.github.zallenex.hexlove.client.SpellBeltScreen(menu, inv, title)
        }

        // Infusers (one screen, registered for both tiers)
        MenuRegistry.registerScreenFactory(HexloveMenus.BRASS_INFUSER.value) { menu, inv, title ->
            io.github.zallenex.hexlove.client.InfuserScreen(menu, inv, title)
        }
        // The crystallized tier builds the same InfuserScreen class as the brass tier, so that
        // screen is constructed with the menu of either tier.
        MenuRegistry.registerScreenFactory(HexloveMenus.CRYSTALLIZED_INFUSER.value) { menu, inv, title ->
            io.github.zallenex.hexlove.client.InfuserScreen(menu, inv, title)
        }

        // Client-only callbacks reached through ClientBridges.
        io.github.zallenex.hexlove.client.ClientBridges.openSpellRing =
            { stack -> class_310.method_1551().method_1507(SpellRingScreen(stack, false)) }
        // Spell form sound loops
        io.github.zallenex.hexlove.client.ClientBridges.startSpellFormLoop =
            { entity, event, volume -> io.github.zallenex.hexlove.client.spell.SpellAudio.startFormLoop(entity, event, volume) }
        // Stopping takes only the entity, so it pairs with the start call made for that same
        // entity, which also carried the sound event and volume.
        io.github.zallenex.hexlove.client.ClientBridges.stopSpellFormLoop =
            { entity -> io.github.zallenex.hexlove.client.spell.SpellAudio.stopFormLoop(entity) }
        // Charge hum loop per player
        io.github.zallenex.hexlove.client.ClientBridges.startSpellChargeLoop =
            { player -> io.github.zallenex.hexlove.client.spell.SpellAudio.startChargeLoop(player) }
        // The charge hum start and stop are keyed by player, in the same way the form loops above
        // are keyed by entity.
        io.github.zallenex.hexlove.client.ClientBridges.stopSpellChargeLoop =
            { player -> io.github.zallenex.hexlove.client.spell.SpellAudio.stopChargeLoop(player) }
        // spellChargeLock forwards the player and returns whatever SpellAudio.chargeLock returns,
        // unchanged.
        io.github.zallenex.hexlove.client.ClientBridges.spellChargeLock =
            { player -> io.github.zallenex.hexlove.client.spell.SpellAudio.chargeLock(player) }
        // Looping sound for each spell form; other forms have none.
        io.github.zallenex.hexlove.client.ClientBridges.loopEventFor = { form ->
            when (form) {
                // Example: a BEAM form yields the value of SPELL_FORM_BEAM_LOOP, while any form
                // other than BEAM, AURA or RAIN falls to else and yields null, which the bridge
                // returns to its caller.
                io.github.zallenex.hexlove.spell.SpellForm.BEAM -> HexloveSounds.SPELL_FORM_BEAM_LOOP.value
                io.github.zallenex.hexlove.spell.SpellForm.AURA -> HexloveSounds.SPELL_FORM_AURA_LOOP.value
                io.github.zallenex.hexlove.spell.SpellForm.RAIN -> HexloveSounds.SPELL_FORM_RAIN_LOOP.value
                else -> null
            }
        }
        // The local player, if the stack is held in either hand.
        io.github.zallenex.hexlove.client.ClientBridges.chargingHolderOf = { stack ->
            class_310.method_1551().field_1724?.let {
                // The check uses ===, so it matches only the very same ItemStack instance held in
                // either hand; an equal copy with the same item and count still gives null, and so
                // does a missing local player.
                if (it.method_6047() === stack || it.method_6079() === stack) it else null
            }
        }
        // The lookup key is whatever player.method_5628() returns, so only stacks that
        // ClientMerchantDiscount keeps under that same value come back.
        io.github.zallenex.hexlove.client.ClientBridges.merchantStacksOf =
            { player -> io.github.zallenex.hexlove.client.ClientMerchantDiscount.stacks(player.method_5628()) }
        // Spell-cannon thaw-all: only with a cannon in the main hand and a non-empty client
        // stasis list; otherwise returns false.
        io.github.zallenex.hexlove.client.ClientBridges.trySpellThawAll = { player ->
            val mc = class_310.method_1551()
            val cannonInHand = player.method_6047().method_31574(HexloveItems.SPELL_CANNON.value)
            if (!cannonInHand || !io.github.zallenex.hexlove.client.SpellStasisHud.hasAny(mc))
                false
            else {
                // The message is sent only when both checks pass, and the true that follows tells
                // the caller it was sent; the false branch sends nothing.
                io.github.zallenex.hexlove.networking.msg.MsgSpellThawAllC2S().sendToServer()
                true
            }
        }

        // Weaver screen
        MenuRegistry.registerScreenFactory(HexloveMenus.WEAVER.value) { menu, inv, title ->
            WeaverScreen(menu, inv, title)
        }
    }

    /**
     * Builds the cloth-config screen for
     * [io.github.zallenex.hexlove.config.HexloveClientConfig.GlobalConfig].
     */
    fun getConfigScreen(parent: class_437): class_437 =
        AutoConfig.getConfigScreen(
            io.github.zallenex.hexlove.config.HexloveClientConfig.GlobalConfig::class.java,
            parent,
        ).get()
}
