package io.github.zallenex.hexlove.spell

import com.mojang.authlib.GameProfile
import io.github.zallenex.hexlove.entity.spell.AreaKind
import io.github.zallenex.hexlove.entity.spell.SpellAreaEntity
import io.github.zallenex.hexlove.entity.spell.SpellBeamEntity
import io.github.zallenex.hexlove.entity.spell.SpellBoltEntity
import io.github.zallenex.hexlove.spell.cast.SpellCast

import java.util.UUID

import net.fabricmc.loader.impl.launch.Launcher
import net.minecraft.class_1294
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1308
import net.minecraft.class_1311
import net.minecraft.class_1937
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** A plain mob to stand in a spell's way. */
class SpellTarget(type: class_1299<SpellTarget>, level: class_1937) : class_1308(type, level)

class SpellCastTest {
    companion object {
        private val TYPE: class_1299<SpellTarget> =
            class_1299.class_1300.method_5903(::SpellTarget, class_1311.field_6302).method_17687(0.6f, 1.95f).method_5905("spell_target")

        @JvmStatic
        @BeforeAll
        fun start() {
            Launcher.launch()
        }
    }

    private val server = MinecraftServer()
    private val level: class_3218 = server.method_30002()

    /** A creative caster (it pays nothing) at the origin, looking along +Z. */
    private fun caster(): class_3222 = class_3222(server, level, GameProfile(UUID.randomUUID(), "weaver")).also {
        it.setGameMode(true, false)
        it.method_5814(0.0, 64.0, 0.0)
        it.method_5710(0f, 0f)
        level.method_8649(it)
    }

    private fun targetAt(z: Double): SpellTarget = SpellTarget(TYPE, level).also {
        it.method_5814(0.0, 64.0, z)
        level.method_8649(it)
    }

    private fun spell(core: String, vararg mods: String) = Spell(
        WovenThread(class_2960("minecraft", core), 100, true),
        mods.map { WovenThread(class_2960("minecraft", it), 100, true) },
        0.0, "weaver", null,
    )

    private inline fun <reified T : class_1297> around(): List<T> =
        level.method_8390(T::class.java, class_238.method_30048(class_243(0.0, 64.0, 0.0), 200.0, 200.0, 200.0)) { true }

    @Test
    fun `a bolt runs its mods' cast and move hooks, flies and strikes the mob ahead`() {
        val target = targetAt(5.0)
        // skeleton: a bolt; chicken: cast flags and weightless flight; zombie: slows what it hits.
        assertTrue(SpellCast.cast(level, caster(), spell("skeleton", "chicken", "zombie"), false))
        val bolt = around<SpellBoltEntity>().single()
        assertEquals(SpellForm.BOLT, bolt.ctx!!.spell.form)
        assertTrue(bolt.ctx!!.flag("drop.hover"))
        assertEquals(0.03, bolt.gravity)
        level.tick()
        assertEquals(0.0, bolt.gravity)
        repeat(10) { level.tick() }
        assertTrue(target.method_6032() < target.method_6063())
        assertTrue(target.method_6059(class_1294.field_5909))
    }

    @Test
    fun `a beam runs its mods' move hook every tick`() {
        // guardian: a beam; cod: the zigzag its move hook hands the beam.
        assertTrue(SpellCast.cast(level, caster(), spell("guardian", "cod"), false))
        val beam = around<SpellBeamEntity>().single()
        level.tick()
        assertEquals(65, beam.syncedZigzag)
    }

    @Test
    fun `a touch that strikes fires the hit hook, one that reaches nothing fires the end hook`() {
        val target = targetAt(2.0)
        // pig: a touch whose hit leaves mud; sheep: a wool patch where a cast ends.
        assertTrue(SpellCast.cast(level, caster(), spell("pig"), false))
        assertTrue(target.method_6032() < target.method_6063())
        assertEquals(listOf(AreaKind.PIG_MUD.ordinal), around<SpellAreaEntity>().map { it.kindOrdinal })

        target.method_31472()
        assertTrue(SpellCast.cast(level, caster(), spell("pig", "sheep"), false))
        assertTrue(around<SpellAreaEntity>().any { it.kindOrdinal == AreaKind.SHEEP_WOOL.ordinal })
    }
}
