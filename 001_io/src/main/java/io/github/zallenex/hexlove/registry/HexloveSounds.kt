/*
 * Registers the mod's sound events as the object initialises, in this order: the named singles,
 * the lists indexed by ProjectileTheme ordinal or by plain index, and then two maps that give each
 * DONORS name a core and a modifier sound. Every entry goes through sound(), which pairs the name
 * with HexloveSoundSupplier(name) as the builder. Unlike the other registrars here, the registry
 * getter is the SoundEventRegistry object, not a lambda. Object vals initialise in order, so
 * DONORS must stay above the two maps that read it, or they would iterate a null list.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.soul.ProjectileTheme

import net.minecraft.class_3414
import net.minecraft.class_7924

/**
 * Every `hexlove:` sound event. Singles are named after their id; the Vivisector's themed cues and
 * the spell signatures come as lists and maps of entries.
 */
@Suppress("UNUSED")
object HexloveSounds : HexloveRegistrar<class_3414>(class_7924.field_41225, SoundEventRegistry) {
    /** The donors of the thread modifiers, each with a core and a modifier signature. */
    private val DONORS = listOf(
        "allay", "axolotl", "bat", "bee", "blaze", "camel", "cat", "cave_spider", "chicken",
        "chimera", "cod", "cow", "creeper", "dolphin", "donkey", "drowned", "elder_guardian",
        "enderman", "endermite", "evoker", "fox", "frog", "ghast", "glow_squid", "goat", "guardian",
        "hoglin", "horse", "husk", "iron_golem", "llama", "magma_cube", "mooshroom", "mule",
        "ocelot", "panda", "parrot", "phantom", "pig", "piglin", "piglin_brute", "pillager",
        "polar_bear", "pufferfish", "rabbit", "ravager", "salmon", "sheep", "shulker", "silverfish",
        "skeleton", "slime", "sniffer", "snow_golem", "spider", "squid", "starlit", "stray",
        "strider", "tadpole", "trader_llama", "tropical_fish", "turtle", "vex", "villager",
        "vindicator", "wandering_trader", "warden", "witch", "wither_skeleton", "wolf", "zoglin",
        "zombie", "zombie_villager", "zombified_piglin",
    )

    /**
     * The singles are kept in alphabetical order of their names, and that is also the order they
     * register in. A new single placed anywhere in this block still registers before every list
     * and map entry below.
     */
    val AMETHYST_HEART_RESONATE: Entry<class_3414> = sound("amethyst_heart_resonate")
    val CAMEL_HUMP_READY: Entry<class_3414> = sound("camel_hump_ready")
    val CAMEL_QUICKSAND_FORM: Entry<class_3414> = sound("camel_quicksand_form")
    val CAMEL_QUICKSAND_GULP: Entry<class_3414> = sound("camel_quicksand_gulp")
    val CRYSTALLIZED_AFFECTION_BURST: Entry<class_3414> = sound("crystallized_affection_burst")
    val CRYSTALLIZED_AFFECTION_STRAIN: Entry<class_3414> = sound("crystallized_affection_strain")
    val GOAT_HORN_CRACK: Entry<class_3414> = sound("goat_horn_crack")
    val GOAT_RAM_DASH: Entry<class_3414> = sound("goat_ram_dash")
    val HOGLIN_SHOTGUN_BLAST: Entry<class_3414> = sound("hoglin_shotgun_blast")
    val HUSK_FEAST: Entry<class_3414> = sound("husk_feast")
    val INFUSER_DRAW: Entry<class_3414> = sound("infuser_draw")
    val INFUSER_DRY: Entry<class_3414> = sound("infuser_dry")
    val INFUSER_PULSE: Entry<class_3414> = sound("infuser_pulse")
    /**
     * The love flare cues are plain singles, not a map over LoveFlare, so adding a flare to that
     * enum registers no sound for it; it needs its own line here.
     */
    val LOVE_FLARE_ARIA: Entry<class_3414> = sound("love_flare_aria")
    val LOVE_FLARE_BLUSH: Entry<class_3414> = sound("love_flare_blush")
    val LOVE_FLARE_CHARGE: Entry<class_3414> = sound("love_flare_charge")
    val LOVE_FLARE_EMBER: Entry<class_3414> = sound("love_flare_ember")
    val LOVE_FLARE_EMBRACE: Entry<class_3414> = sound("love_flare_embrace")
    val LOVE_FLARE_FIREWORKS: Entry<class_3414> = sound("love_flare_fireworks")
    val LOVE_FLARE_HEARTBLOOM: Entry<class_3414> = sound("love_flare_heartbloom")
    val LOVE_FLARE_HEARTCORE: Entry<class_3414> = sound("love_flare_heartcore")
    val LOVE_FLARE_REQUIEM: Entry<class_3414> = sound("love_flare_requiem")
    val LOVE_FLARE_VOW: Entry<class_3414> = sound("love_flare_vow")
    val PANDA_INHALE: Entry<class_3414> = sound("panda_inhale")
    val PANDA_SNEEZE: Entry<class_3414> = sound("panda_sneeze")
    val PARASITE_ATTACH: Entry<class_3414> = sound("parasite_attach")
    val PARASITE_BURST: Entry<class_3414> = sound("parasite_burst")
    val RESONANCE_FORK_TOLL: Entry<class_3414> = sound("resonance_fork_toll")
    /**
     * The soul thread cues are independent entries; none is derived from another, so each name
     * must be typed in full.
     */
    val SOUL_THREAD_BIRTH: Entry<class_3414> = sound("soul_thread_birth")
    val SOUL_THREAD_DELIRIUM_BURST: Entry<class_3414> = sound("soul_thread_delirium_burst")
    val SOUL_THREAD_DELIRIUM_CHARGE: Entry<class_3414> = sound("soul_thread_delirium_charge")
    val SOUL_THREAD_DELIRIUM_SHIFT: Entry<class_3414> = sound("soul_thread_delirium_shift")
    val SOUL_THREAD_DOCK: Entry<class_3414> = sound("soul_thread_dock")
    val SOUL_THREAD_INTEGRITY_LOST: Entry<class_3414> = sound("soul_thread_integrity_lost")
    val SOUL_THREAD_LAUDANUM_TICK: Entry<class_3414> = sound("soul_thread_laudanum_tick")
    val SOUL_THREAD_NODE_PLUCK: Entry<class_3414> = sound("soul_thread_node_pluck")
    val SOUL_THREAD_PRICK: Entry<class_3414> = sound("soul_thread_prick")
    val SOUL_THREAD_SNAP: Entry<class_3414> = sound("soul_thread_snap")
    val SOUL_THREAD_TEAR_FREE: Entry<class_3414> = sound("soul_thread_tear_free")
    val SOUL_THREAD_TRANCE: Entry<class_3414> = sound("soul_thread_trance")
    val SOUL_THREAD_TRANSPLANT: Entry<class_3414> = sound("soul_thread_transplant")
    /**
     * Spell form cues: aura and beam have cast, loop and end; rain has those plus drop; bolt and
     * touch have only cast and end; and charge and charge_lock belong to no single form.
     */
    val SPELL_FORM_AURA_CAST: Entry<class_3414> = sound("spell_form_aura_cast")
    val SPELL_FORM_AURA_END: Entry<class_3414> = sound("spell_form_aura_end")
    val SPELL_FORM_AURA_LOOP: Entry<class_3414> = sound("spell_form_aura_loop")
    val SPELL_FORM_BEAM_CAST: Entry<class_3414> = sound("spell_form_beam_cast")
    val SPELL_FORM_BEAM_END: Entry<class_3414> = sound("spell_form_beam_end")
    val SPELL_FORM_BEAM_LOOP: Entry<class_3414> = sound("spell_form_beam_loop")
    val SPELL_FORM_BOLT_CAST: Entry<class_3414> = sound("spell_form_bolt_cast")
    val SPELL_FORM_BOLT_END: Entry<class_3414> = sound("spell_form_bolt_end")
    val SPELL_FORM_CHARGE: Entry<class_3414> = sound("spell_form_charge")
    val SPELL_FORM_CHARGE_LOCK: Entry<class_3414> = sound("spell_form_charge_lock")
    val SPELL_FORM_RAIN_CAST: Entry<class_3414> = sound("spell_form_rain_cast")
    val SPELL_FORM_RAIN_DROP: Entry<class_3414> = sound("spell_form_rain_drop")
    val SPELL_FORM_RAIN_END: Entry<class_3414> = sound("spell_form_rain_end")
    val SPELL_FORM_RAIN_LOOP: Entry<class_3414> = sound("spell_form_rain_loop")
    val SPELL_FORM_TOUCH_CAST: Entry<class_3414> = sound("spell_form_touch_cast")
    val SPELL_FORM_TOUCH_END: Entry<class_3414> = sound("spell_form_touch_end")
    /**
     * Hook cues are singles and are not keyed by donor. The per-donor signatures are in
     * SPELL_CORE_BY_DONOR and SPELL_MOD_BY_DONOR below, which register after all of these.
     */
    val SPELL_HOOK_BLEED: Entry<class_3414> = sound("spell_hook_bleed")
    val SPELL_HOOK_BLINDNESS: Entry<class_3414> = sound("spell_hook_blindness")
    val SPELL_HOOK_CREEPER_BLAST: Entry<class_3414> = sound("spell_hook_creeper_blast")
    val SPELL_HOOK_DARKNESS: Entry<class_3414> = sound("spell_hook_darkness")
    val SPELL_HOOK_ELDER_BEAM_PERSIST: Entry<class_3414> = sound("spell_hook_elder_beam_persist")
    val SPELL_HOOK_EVOKER_FANGS: Entry<class_3414> = sound("spell_hook_evoker_fangs")
    val SPELL_HOOK_FREEZE: Entry<class_3414> = sound("spell_hook_freeze")
    val SPELL_HOOK_GHAST_CRATER: Entry<class_3414> = sound("spell_hook_ghast_crater")
    val SPELL_HOOK_GLOWING: Entry<class_3414> = sound("spell_hook_glowing")
    val SPELL_HOOK_HORSE_GALE: Entry<class_3414> = sound("spell_hook_horse_gale")
    val SPELL_HOOK_HUNGER: Entry<class_3414> = sound("spell_hook_hunger")
    val SPELL_HOOK_IGNITE: Entry<class_3414> = sound("spell_hook_ignite")
    val SPELL_HOOK_IMPACT: Entry<class_3414> = sound("spell_hook_impact")
    val SPELL_HOOK_IMPACT_HEAVY: Entry<class_3414> = sound("spell_hook_impact_heavy")
    val SPELL_HOOK_LEVITATION: Entry<class_3414> = sound("spell_hook_levitation")
    val SPELL_HOOK_MINING_FATIGUE: Entry<class_3414> = sound("spell_hook_mining_fatigue")
    val SPELL_HOOK_MOOSHROOM_ZONE: Entry<class_3414> = sound("spell_hook_mooshroom_zone")
    val SPELL_HOOK_NAUSEA: Entry<class_3414> = sound("spell_hook_nausea")
    val SPELL_HOOK_PIG_MUD: Entry<class_3414> = sound("spell_hook_pig_mud")
    val SPELL_HOOK_POISON: Entry<class_3414> = sound("spell_hook_poison")
    val SPELL_HOOK_REGEN_SELF: Entry<class_3414> = sound("spell_hook_regen_self")
    val SPELL_HOOK_SHEEP_WOOL: Entry<class_3414> = sound("spell_hook_sheep_wool")
    val SPELL_HOOK_SLOWNESS: Entry<class_3414> = sound("spell_hook_slowness")
    val SPELL_HOOK_SNIFFER_BREAK: Entry<class_3414> = sound("spell_hook_sniffer_break")
    val SPELL_HOOK_STUN: Entry<class_3414> = sound("spell_hook_stun")
    val SPELL_HOOK_WEAKNESS: Entry<class_3414> = sound("spell_hook_weakness")
    val SPELL_HOOK_WITCH_LINGERING: Entry<class_3414> = sound("spell_hook_witch_lingering")
    val SPELL_HOOK_WITHER: Entry<class_3414> = sound("spell_hook_wither")
    val SPELL_HOOK_WOLF_MARK_BREAK: Entry<class_3414> = sound("spell_hook_wolf_mark_break")
    val SPELL_HOOK_WOLF_MARK_HOME: Entry<class_3414> = sound("spell_hook_wolf_mark_home")
    val SPELL_HOOK_WOLF_MARK_SET: Entry<class_3414> = sound("spell_hook_wolf_mark_set")
    val SPELL_UI_WAND_BURN: Entry<class_3414> = sound("spell_ui_wand_burn")
    val SPELL_UI_WAND_NO_FUEL: Entry<class_3414> = sound("spell_ui_wand_no_fuel")
    val SPIDER_ROPE_LAUNCH: Entry<class_3414> = sound("spider_rope_launch")
    val SPIDER_ROPE_PULL_LOOP: Entry<class_3414> = sound("spider_rope_pull_loop")
    val SPIDER_ROPE_SNAP: Entry<class_3414> = sound("spider_rope_snap")
    val STRIDER_GEYSER_ERUPT: Entry<class_3414> = sound("strider_geyser_erupt")
    /**
     * These Vivisector singles stand apart from the themed Vivisector lists below, which register
     * only after every single above.
     */
    val VIVISECTOR_COMPUTE_DONE: Entry<class_3414> = sound("vivisector_compute_done")
    val VIVISECTOR_COMPUTE_START: Entry<class_3414> = sound("vivisector_compute_start")
    val VIVISECTOR_FUEL_LOW: Entry<class_3414> = sound("vivisector_fuel_low")
    val VIVISECTOR_INTEGRITY_ALARM: Entry<class_3414> = sound("vivisector_integrity_alarm")
    val VIVISECTOR_JAR_ALARM: Entry<class_3414> = sound("vivisector_jar_alarm")
    val VIVISECTOR_NODES_CLEAR: Entry<class_3414> = sound("vivisector_nodes_clear")
    val VIVISECTOR_NODE_JAM: Entry<class_3414> = sound("vivisector_node_jam")
    val VIVISECTOR_POWDER_FLOW: Entry<class_3414> = sound("vivisector_powder_flow")
    /**
     * After this line, registration moves to the lists. VIVISECTOR_MEMORY and VIVISECTOR_BED name
     * each theme by its lowercased enum name, so SNOW gives vivisector_memory_snow and
     * vivisector_bed_snow, and an entry's index equals its theme's ordinal. Strike and ambient use
     * the plain indexes 0 to 2.
     */
    val VIVISECTOR_SHUTTERS: Entry<class_3414> = sound("vivisector_shutters")

    /** The memory cue of each projectile theme, by the theme's ordinal. */
    val VIVISECTOR_MEMORY: List<Entry<class_3414>> = ProjectileTheme.entries.map { sound("vivisector_memory_${it.name.lowercase()}") }

    /** The looped chamber bed of each projectile theme, by the theme's ordinal. */
    val VIVISECTOR_BED: List<Entry<class_3414>> = ProjectileTheme.entries.map { sound("vivisector_bed_${it.name.lowercase()}") }

    /** Struck-bond cues by style ordinal. */
    val VIVISECTOR_STRIKE: List<Entry<class_3414>> = List(3) { sound("vivisector_strike_$it") }

    /** The field bursts of the themes from [ProjectileTheme.SNOW] on. */
    val VIVISECTOR_FIELD_BURST: List<Entry<class_3414>> = ProjectileTheme.entries
        .filter { it.ordinal >= ProjectileTheme.SNOW.ordinal }
        .map { sound("vivisector_field_burst_${it.name.lowercase()}") }

    /** Ambient cues picked at random while the Vivisector idles. */
    val VIVISECTOR_AMBIENT: List<Entry<class_3414>> = List(3) { sound("vivisector_ambient_$it") }

    /** The core signature of each donor, keyed by the donor's path. */
    val SPELL_CORE_BY_DONOR: Map<String, Entry<class_3414>> = DONORS.associateWith { sound("spell_core_$it") }

    /** The modifier signature of each donor, keyed by the donor's path. */
    val SPELL_MOD_BY_DONOR: Map<String, Entry<class_3414>> = DONORS.associateWith { sound("spell_mod_$it") }

    /**
     * Each registered value is whatever HexloveSoundSupplier returns for the same name that forms
     * the id, so sound("spell_core_allay") registers hexlove:spell_core_allay. The field-burst
     * list keeps only the themes from SNOW on, so its index is the ordinal minus SNOW.ordinal: if
     * SNOW has ordinal k, the theme at ordinal k+2 sits at index 2. With 75 donors, the two maps
     * add 150 entries.
     */
    private fun sound(name: String): Entry<class_3414> = register(name, HexloveSoundSupplier(name))
}
