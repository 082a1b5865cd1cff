/*
 * Calls SpellCast.cast directly with a Spell built in the test, skipping weaving and the cannon,
 * then checks what the cast leaves in the level: spell entities with their context flags and
 * fields, mob health and effects, areas and summons. Unlike the StageTest classes, each test
 * instance makes its own Stage, after Stage.start has run once for the class. The shared caster is
 * creative, and every donor id is in the minecraft namespace.
 */
package io.github.zallenex.hexlove.spell

import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.entity.MiniZombie
import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.registry.HexloveEffects
import io.github.zallenex.hexlove.spell.cast.MoltenTrail
import io.github.zallenex.hexlove.spell.cast.SpellCast

import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2960

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Spells cast through [SpellCast] on the stand-in world, and the hooks their mods run on the way. */
class SpellCastTest {
    companion object {
        @JvmStatic
        @BeforeAll
        fun start() = Stage.start()
    }

    private val stage = Stage()
    private val level = stage.level
    // Creative: the cast costs nothing.
    private val caster = stage.join("weaver", creative = true)

    /** A mob standing [d] blocks down the caster's line of sight. */
    private fun inSight(d: Double) = caster.method_33571().method_1019(caster.method_5720().method_1021(d))
        .let { stage.animal(it.field_1352, it.field_1351 - 0.7, it.field_1350) }

    /**
     * Every thread is at integrity 100 and each id is built in the minecraft namespace, so a core
     * of "skeleton" means minecraft:skeleton; cast returns whether the spell went out.
     */
    private fun cast(core: String, vararg mods: String) = SpellCast.cast(level, caster, Spell(
        WovenThread(class_2960("minecraft", core), 100, true),
        mods.map { WovenThread(class_2960("minecraft", it), 100, true) },
        0.0, "weaver", null,
    ), false)

    /**
     * Same fixed-box lookup as the cannon tests use; since each test casts only a few times,
     * single() expects exactly one entity of the type.
     */
    private inline fun <reified T : class_1297> spawned(): List<T> =
        level.method_8390(T::class.java, class_238.method_30048(class_243.field_1353, 600.0, 600.0, 600.0)) { true }

    @Test
    fun `a bolt runs its mods' cast and move hooks, flies and strikes the mob ahead`() {
        val target = inSight(5.0)
        // skeleton: a bolt; chicken: cast flags and weightless flight; zombie: slows what it hits.
        assertTrue(cast("skeleton", "chicken", "zombie"))
        val bolt = spawned<SpellBoltEntity>().single()
        assertTrue(bolt.ctx!!.flag("drop.hover"))
        // The bolt starts at gravity 0.03, and the chicken's move hook sets it to 0.0 within the
        // first tick; 10 more ticks carry it to the target, which must be hurt and carry
        // class_1294.field_5909 from the zombie mod.
        assertEquals(0.03, bolt.gravity)
        stage.tick()
        assertEquals(0.0, bolt.gravity)
        stage.tick(10)
        assertTrue(target.method_6032() < target.method_6063())
        assertTrue(target.method_6059(class_1294.field_5909))
    }

    @Test
    fun `a beam runs its mods' move hook every tick, and their tick hook as it hits`() {
        // guardian: a beam whose tick hook ramps its damage; cod: the zigzag its move hook hands the beam.
        assertTrue(cast("guardian", "cod"))
        val beam = spawned<SpellBeamEntity>().single()
        stage.tick()
        // After one tick the cod's move hook has handed the beam a zigzag of 65; twenty ticks of
        // hits then push the guardian.ramp flag past 1.0.
        assertEquals(65, beam.syncedZigzag)
        stage.tick(20)
        assertTrue(beam.ctx!!.flags["guardian.ramp"]!! > 1.0)
    }

    @Test
    fun `a touch that strikes fires the hit hook, one that reaches nothing fires the end hook`() {
        val target = inSight(2.0)
        // pig: a touch whose hit leaves mud; sheep: a wool patch where a cast ends.
        assertTrue(cast("pig"))
        // The pig touch leaves exactly one area, the mud. Once the target is gone, the second cast
        // reaches nothing and the sheep's wool area joins the earlier mud, hence any rather than
        // an exact list.
        assertTrue(target.method_6032() < target.method_6063())
        assertEquals(listOf(AreaKind.PIG_MUD.ordinal), spawned<SpellAreaEntity>().map { it.kindOrdinal })

        target.method_31472()
        assertTrue(cast("pig", "sheep"))
        assertTrue(spawned<SpellAreaEntity>().any { it.kindOrdinal == AreaKind.SHEEP_WOOL.ordinal })
    }

    @Test
    fun `a mob a zombie thread marked rises as a mini zombie when it dies, and the wither thread's drain heals the caster`() {
        val target = inSight(2.0)
        assertTrue(cast("zombie", "wither_skeleton"))
        // Health is set to 10 after the cast, so any rise above 10 once the marked mob dies comes
        // from the wither thread's drain; 1000 damage makes sure the mob dies.
        caster.method_6033(10f)
        target.method_5643(level.method_48963().method_48830(), 1000f)
        stage.tick(10)
        assertEquals(1, spawned<MiniZombie>().size)
        assertTrue(caster.method_6032() > 10f)
        stage.tick(100)
        // After 100 more ticks, the mini zombie's method_5968 value must still not be the caster.
        assertNotSame(caster, spawned<MiniZombie>().single().method_5968(), "the stock zombie goals never take the summoner")
    }

    @Test
    fun `a snotted mob jumps lower, and one on its own molten gel slides further`() {
        val ground = class_2246.field_10219.method_9564()
        // Four mobs at x = 0.5, 10.5, 20.5 and 30.5, z 20.5, each above its own strip of four
        // ground blocks at y −1, so they never touch.
        val (snotted, plain, gelled, dry) = List(4) { i ->
            for (x in 0..3) level.method_8501(class_2338(i * 10 + x, -1, 20), ground)
            stage.animal(i * 10 + 0.5, 0.0, 20.5)
        }
        MoltenTrail.stampAt(level, gelled.method_19538(), gelled.method_5667())
        snotted.method_6092(class_1293(HexloveEffects.SNOTTED.value, 100))
        stage.tick()
        // Each pair gets the same call, method_6100(true) for the first pair and a 0.5 push for
        // the second, so the two mobs in a pair differ only by the effect or the gel.
        for (mob in listOf(snotted, plain)) mob.method_6100(true)
        for (mob in listOf(gelled, dry)) mob.method_18800(0.5, 0.0, 0.0)
        stage.tick(2)
        // The snotted mob must reach under 70% of the plain mob's y. The gelled mob's x gain from
        // 20 must beat the dry mob's gain from 30 by more than 0.1; both gains include the same
        // 0.5 start.
        assertTrue(snotted.method_23318() < plain.method_23318() * 0.7, "${snotted.method_23318()} against ${plain.method_23318()}")
        assertTrue(gelled.method_23317() - 20 > dry.method_23317() - 30 + 0.1, "${gelled.method_23317() - 20} against ${dry.method_23317() - 30}")
    }
}
