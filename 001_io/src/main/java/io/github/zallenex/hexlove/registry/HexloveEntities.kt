/*
 * Registers the entity types in declaration order when the object is first touched. Two helpers
 * build most of them: creature for the six living mobs, which keeps the builder's default
 * tracking, and unsaved for displays and spell entities, which sets a square box and an explicit
 * tracking range and update interval. Five spell types skip both helpers and are registered
 * straight from the builders HexloveEntitiesSpellStasis and its siblings. Each helper wraps the
 * caller's constructor lambda in a new lambda, so that a Kotlin function type fits the factory the
 * builder expects.
 */
package io.github.zallenex.hexlove.registry

import io.github.zallenex.hexlove.entity.AngryBee
import io.github.zallenex.hexlove.entity.Chimera
import io.github.zallenex.hexlove.entity.DummyReadout
import io.github.zallenex.hexlove.entity.MagicalDummyEntity
import io.github.zallenex.hexlove.entity.MiniIronGolem
import io.github.zallenex.hexlove.entity.MiniZombie
import io.github.zallenex.hexlove.entity.OpeningHeartDisplay
import io.github.zallenex.hexlove.entity.PhantomIdeal
import io.github.zallenex.hexlove.entity.SpeechBubble
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.entity.spell.SpellAuraEntity
import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.entity.spell.SpellCatBounceEntity
import io.github.zallenex.hexlove.entity.spell.SpellLavaGeyserEntity
import io.github.zallenex.hexlove.entity.spell.SpellMarkEntity
import io.github.zallenex.hexlove.entity.spell.SpellParasiteEntity
import io.github.zallenex.hexlove.entity.spell.SpellPinEntity
import io.github.zallenex.hexlove.entity.spell.SpellPlagueBoilEntity
import io.github.zallenex.hexlove.entity.spell.SpellStasisEntity
import io.github.zallenex.hexlove.entity.spell.SpellTouchEntity
import io.github.zallenex.hexlove.entity.spell.SpellWebRopeEntity
import io.github.zallenex.hexlove.entity.spell.SpellWebStrandEntity
import io.github.zallenex.hexlove.entity.spell.SpellWeightEntity

import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1937
import net.minecraft.class_7923
import net.minecraft.class_7924

/**
 * Every `hexlove:` entity type. Creatures and the magical dummy are saved with the world; spell
 * entities and displays are not.
 */
@Suppress("UNUSED")
object HexloveEntities : HexloveRegistrar<class_1299<*>>(class_7924.field_41266, { class_7923.field_41177 }) {
    // width comes before height: MINI_ZOMBIE is 0.3 wide and 0.975 tall, and MAGICAL_DUMMY, at 0.6
    // by 1.9, is the tallest creature here.
    val ANGRY_BEE: Entry<class_1299<AngryBee>> = creature("angry_bee", 0.7f, 0.6f) { t, l -> AngryBee(t, l) }
    val MINI_IRON_GOLEM: Entry<class_1299<MiniIronGolem>> = creature("mini_iron_golem", 0.7f, 1.35f) { t, l -> MiniIronGolem(t, l) }
    val MINI_ZOMBIE: Entry<class_1299<MiniZombie>> = creature("mini_zombie", 0.3f, 0.975f) { t, l -> MiniZombie(t, l) }
    val MAGICAL_DUMMY: Entry<class_1299<MagicalDummyEntity>> =
        creature("magical_dummy", 0.6f, 1.9f) { t, l -> MagicalDummyEntity(t, l) }
    val CHIMERA: Entry<class_1299<Chimera>> = creature("chimera", 0.9f, 1.4f) { t, l -> Chimera(t, l) }
    val PHANTOM_IDEAL: Entry<class_1299<PhantomIdeal>> = creature("phantom_ideal", 0.6f, 1.8f) { t, l -> PhantomIdeal(t, l) }

    // The three displays pass size 0, which gives them a 0 by 0 box, with a tracking range of 10
    // and an interval of 1.
    val DUMMY_READOUT: Entry<class_1299<DummyReadout>> = unsaved("dummy_readout", 0f, 10, 1) { t, l -> DummyReadout(t, l) }
    val SPEECH_BUBBLE: Entry<class_1299<SpeechBubble>> = unsaved("speech_bubble", 0f, 10, 1) { t, l -> SpeechBubble(t, l) }
    val OPENING_HEART: Entry<class_1299<OpeningHeartDisplay>> =
        unsaved("opening_heart", 0f, 10, 1) { t, l -> OpeningHeartDisplay(t, l) }

    // Spell entities use range 16, except mark, pin and plague boil, which use 12. Size is 0.5 for
    // area, aura, lava geyser and plague boil, 0.25 for beam, bolt, cat bounce and parasite, and
    // 0.1 for mark and pin.
    val SPELL_AREA: Entry<class_1299<SpellAreaEntity>> = unsaved("spell_area", 0.5f, 16, 1) { t, l -> SpellAreaEntity(t, l) }
    val SPELL_AURA: Entry<class_1299<SpellAuraEntity>> = unsaved("spell_aura", 0.5f, 16, 1) { t, l -> SpellAuraEntity(t, l) }
    val SPELL_BEAM: Entry<class_1299<SpellBeamEntity>> = unsaved("spell_beam", 0.25f, 16, 1) { t, l -> SpellBeamEntity(t, l) }
    val SPELL_BOLT: Entry<class_1299<SpellBoltEntity>> = unsaved("spell_bolt", 0.25f, 16, 1) { t, l -> SpellBoltEntity(t, l) }
    val SPELL_CAT_BOUNCE: Entry<class_1299<SpellCatBounceEntity>> =
        unsaved("spell_cat_bounce", 0.25f, 16, 1) { t, l -> SpellCatBounceEntity(t, l) }
    val SPELL_LAVA_GEYSER: Entry<class_1299<SpellLavaGeyserEntity>> =
        unsaved("spell_lava_geyser", 0.5f, 16, 1) { t, l -> SpellLavaGeyserEntity(t, l) }
    val SPELL_MARK: Entry<class_1299<SpellMarkEntity>> = unsaved("spell_mark", 0.1f, 12, 1) { t, l -> SpellMarkEntity(t, l) }
    val SPELL_PARASITE: Entry<class_1299<SpellParasiteEntity>> =
        unsaved("spell_parasite", 0.25f, 16, 1) { t, l -> SpellParasiteEntity(t, l) }
    val SPELL_PIN: Entry<class_1299<SpellPinEntity>> = unsaved("spell_pin", 0.1f, 12, 1) { t, l -> SpellPinEntity(t, l) }
    val SPELL_PLAGUE_BOIL: Entry<class_1299<SpellPlagueBoilEntity>> =
        unsaved("spell_plague_boil", 0.5f, 12, 1) { t, l -> SpellPlagueBoilEntity(t, l) }
    // These five pass a ready builder object to register, so none of the settings that creature or
    // unsaved apply reach them; whatever those objects build is registered as it is.
    val SPELL_STASIS: Entry<class_1299<SpellStasisEntity>> = register("spell_stasis", HexloveEntitiesSpellStasis)
    val SPELL_TOUCH: Entry<class_1299<SpellTouchEntity>> = register("spell_touch", HexloveEntitiesSpellTouch)
    val SPELL_WEB_ROPE: Entry<class_1299<SpellWebRopeEntity>> = register("spell_web_rope", HexloveEntitiesSpellWebRope)
    val SPELL_WEB_STRAND: Entry<class_1299<SpellWebStrandEntity>> = register("spell_web_strand", HexloveEntitiesSpellWebStrand)
    val SPELL_WEIGHT: Entry<class_1299<SpellWeightEntity>> = register("spell_weight", HexloveEntitiesSpellWeight)

    /** A saved creature type with the default tracking. */
    private fun <E : class_1297> creature(
        name: String, width: Float, height: Float, factory: (class_1299<E>, class_1937) -> E,
    ): Entry<class_1299<E>> = register(name) {
        // The category here is field_6294, where unsaved uses field_17715. method_5905 gets the
        // bare name, not the hexlove id, while register files the built type under hexlove:name on
        // its own.
        class_1299.class_1300.method_5903<E>({ type, level -> factory(type, level) }, class_1311.field_6294)
            .method_17687(width, height)
            .method_5905(name)
    }

    /** A square, unsaved type tracked out to [range] chunks and updated every [interval] ticks. */
    private fun <E : class_1297> unsaved(
        name: String, size: Float, range: Int, interval: Int, factory: (class_1299<E>, class_1937) -> E,
    ): Entry<class_1299<E>> = register(name) {
        // Compared with creature, this chain adds method_5901 and the explicit method_27299(range)
        // and method_27300(interval). For example, spell_mark gets a 0.1 by 0.1 box, range 12 and
        // interval 1.
        class_1299.class_1300.method_5903<E>({ type, level -> factory(type, level) }, class_1311.field_17715)
            .method_17687(size, size)
            .method_5901()
            .method_27299(range)
            .method_27300(interval)
            .method_5905(name)
    }
}
