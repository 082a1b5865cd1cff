/*
 * Casts each hexlove spell through a Hex Casting CastingVM run by a player and checks the mishap
 * returned, the stack left, and the bonds, world data, health and items it changed. Each test
 * instance builds its own MinecraftServer, level and caster, while the companion starts the mod
 * once and registers two animal types so species checks have two kinds to tell apart. cast() puts
 * the arguments on a CastingImage, runs one action and returns the mishap (null when the cast
 * succeeds) with the stack it left. Tests that flip a server toggle set it back in finally,
 * because the config outlives the test instance.
 */
package io.github.zallenex.hexlove.casting

import at.petrak.hexcasting.api.casting.castables.Action
import at.petrak.hexcasting.api.casting.eval.env.PlayerBasedCastEnv
import at.petrak.hexcasting.api.casting.eval.vm.CastingImage
import at.petrak.hexcasting.api.casting.eval.vm.CastingVM
import at.petrak.hexcasting.api.casting.iota.BooleanIota
import at.petrak.hexcasting.api.casting.iota.DoubleIota
import at.petrak.hexcasting.api.casting.iota.EntityIota
import at.petrak.hexcasting.api.casting.iota.Iota
import at.petrak.hexcasting.api.casting.iota.NullIota
import at.petrak.hexcasting.api.casting.iota.Vec3Iota
import at.petrak.hexcasting.api.casting.mishaps.Mishap
import at.petrak.hexcasting.common.lib.HexItems

import com.mojang.authlib.GameProfile

import io.github.zallenex.hexlove.bond.BondStore
import io.github.zallenex.hexlove.bond.CourtshipKind
import io.github.zallenex.hexlove.bond.HeartbreakState
import io.github.zallenex.hexlove.bond.LoveBond
import io.github.zallenex.hexlove.bond.bonds
import io.github.zallenex.hexlove.casting.actions.spells.OpAnimalPassion
import io.github.zallenex.hexlove.casting.actions.spells.OpBlindingJealousy
import io.github.zallenex.hexlove.casting.actions.spells.OpCupidsCharm
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartbreak
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartsPurification
import io.github.zallenex.hexlove.casting.actions.spells.OpHeartsReflection
import io.github.zallenex.hexlove.casting.actions.spells.OpMatchmakersPurification
import io.github.zallenex.hexlove.casting.actions.spells.OpPhantomIdeal
import io.github.zallenex.hexlove.casting.actions.spells.OpSoulbind
import io.github.zallenex.hexlove.casting.actions.spells.OpSuccubusTithe
import io.github.zallenex.hexlove.casting.mishaps.MishapBoundHeart
import io.github.zallenex.hexlove.casting.mishaps.MishapBrokenHeart
import io.github.zallenex.hexlove.casting.mishaps.MishapDisallowed
import io.github.zallenex.hexlove.casting.mishaps.MishapForbiddenUnion
import io.github.zallenex.hexlove.casting.mishaps.MishapImmune
import io.github.zallenex.hexlove.casting.mishaps.MishapSelfLove
import io.github.zallenex.hexlove.casting.mishaps.MishapSoulbindInstruction
import io.github.zallenex.hexlove.casting.mishaps.MishapTithePayment
import io.github.zallenex.hexlove.config.HexloveServerConfig
import io.github.zallenex.hexlove.entity.PhantomIdeal
import io.github.zallenex.hexlove.marriage.RingData
import io.github.zallenex.hexlove.registry.HexloveBlocks
import io.github.zallenex.hexlove.registry.HexloveItems
import io.github.zallenex.hexlove.world.HaremMember
import io.github.zallenex.hexlove.world.HexloveWorldData
import io.github.zallenex.hexlove.world.MarriageRecord

import java.util.UUID

import net.fabricmc.loader.api.FabricLoader
import net.fabricmc.loader.impl.launch.Launcher
import net.minecraft.class_1268
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1311
import net.minecraft.class_1428
import net.minecraft.class_1542
import net.minecraft.class_1799
import net.minecraft.class_2378
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

/** Each hexlove pattern cast by a player through the Hex Casting stand-in on a stand-in world. */
class HexloveSpellsTest {
    companion object {
        /**
         * Two types registered under different names, so cupid's charm treats a SHEEP and a GOAT
         * as different species.
         */
        private val SHEEP: class_1299<class_1428> = animalType("sheep")
        private val GOAT: class_1299<class_1428> = animalType("goat")

        /** A registered animal type, so that each is a species of its own. */
        private fun animalType(name: String): class_1299<class_1428> = class_2378.method_10230(
            class_7923.field_41177, class_2960("hexlove_test", name),
            class_1299.class_1300.method_5903(::class_1428, class_1311.field_6294).method_17687(0.9f, 1.4f).method_5905(name),
        )

        @JvmStatic
        @BeforeAll
        fun start() {
            // One JVM runs every test class; the mod starts once.
            if (!FabricLoader.getInstance().isModLoaded("hexlove")) Launcher.launch()
        }
    }

    /**
     * JUnit builds a new instance per test method by default, so each test gets its own server and
     * world data such as marriages and harems.
     */
    private val server = MinecraftServer()
    private val level = server.method_30002()
    /**
     * The candle test turns the first flag to false to make casts draw amethyst dust from the
     * inventory; every other test casts with it true.
     */
    private val caster = join("caster").apply { setGameMode(true, false) }

    /**
     * The player is added to the server's player list, which lets the casts hand back this same
     * object, as the assertSame checks on a spouse need.
     */
    private fun join(name: String): class_3222 =
        class_3222(server, level, GameProfile(UUID.randomUUID(), name)).also { server.method_3760().method_14570(it) }

    /**
     * Animals line up on the x axis at y and z zero; tests change x only to keep two mobs apart or
     * place one at a set distance from a cast point.
     */
    private fun animal(type: class_1299<class_1428> = SHEEP, x: Double = 2.0): class_1428 =
        class_1428(type, level).also { it.method_5814(x, 0.0, 0.0); level.method_8649(it) }

    /** Casts [action] on a stack of [args]; returns the mishap, if any, and the stack left. */
    private fun cast(action: Action, vararg args: Iota): Pair<Mishap?, List<Iota>> {
        // The arguments become the starting stack in the order given, and the cast runs in the
        // caster's player-based environment.
        val vm = CastingVM(CastingImage(args.toList()), PlayerBasedCastEnv(caster, class_1268.field_5808))
        // The value execute returns is taken as the mishap, and the stack read afterwards is what
        // the Purification and Reflection tests take their result from with single().
        return vm.execute(action) to vm.image.stack
    }

    private fun e(entity: class_1297) = EntityIota(entity)

    @Test
    fun `blinding jealousy makes a mob guard another, which the heartbroken, the self-guarding and the married refuse`() {
        val jealous = animal()
        val guarded = animal(x = 3.0)
        assertNull(cast(OpBlindingJealousy, e(jealous), e(guarded), DoubleIota(10.0)).first)
        assertEquals(guarded.method_5667(), BondStore.jealousy(jealous)?.target)
        // Strength 10 sets the jealousy to end 200 ticks ahead, twenty ticks per unit given.
        assertEquals(level.method_8510() + 200, BondStore.jealousy(jealous)?.expiresAt)

        assertInstanceOf(MishapSelfLove::class.java, cast(OpBlindingJealousy, e(guarded), e(guarded), DoubleIota(10.0)).first)
        // Now heartbroken, guarded refuses to become jealous even over a different mob.
        BondStore.setHeartbreak(guarded, HeartbreakState(level.method_8510() + 100))
        assertInstanceOf(MishapBrokenHeart::class.java, cast(OpBlindingJealousy, e(guarded), e(jealous), DoubleIota(10.0)).first)

        val spouse = join("spouse")
        HexloveWorldData.get(server).addMarriage(MarriageRecord(caster.method_5667(), spouse.method_5667(), true, 0L, 1, 2))
        // The married caster as the one to be made jealous fails with MishapBoundHeart, which
        // carries the spouse's player object found from the record.
        val bound = cast(OpBlindingJealousy, e(caster), e(jealous), DoubleIota(10.0)).first
        assertSame(spouse, (bound as MishapBoundHeart).spouse)
    }

    @Test
    fun `heartbreak severs a love bond and leaves the heart broken`() {
        val mob = animal()
        BondStore.setLove(mob, LoveBond(caster.method_5667(), LoveBond.PERMANENT))
        // A strength-5 heartbreak on a permanently bonded mob ends the bond and leaves the mob
        // heartbroken.
        assertNull(cast(OpHeartbreak, e(mob), DoubleIota(5.0)).first)
        assertNull(BondStore.love(mob))
        assertTrue(BondStore.isHeartbroken(mob))
    }

    @Test
    fun `soulbind binds a dropped ring to its owner, and to nobody else after`() {
        // The ring is cast on as an item entity lying in the level; the binding is read back from
        // its method_6983() stack.
        val ring = class_1542(level, 1.0, 0.0, 0.0, class_1799(HexloveItems.SOULBOUND_RING.value))
        level.method_8649(ring)
        assertNull(cast(OpSoulbind, e(ring), e(caster)).first)
        assertEquals(caster.method_5667(), RingData.boundTo(ring.method_6983()))

        val other = join("other")
        // A second bind to another player fails and leaves the binding to the caster in place.
        assertInstanceOf(MishapSoulbindInstruction::class.java, cast(OpSoulbind, e(ring), e(other)).first)
        assertEquals(caster.method_5667(), RingData.boundTo(ring.method_6983()))
    }

    @Test
    fun `a phantom ideal lures the mobs around it, unless the server forbids it`() {
        val mob = animal(x = 6.0)
        // The mob stands 3 blocks from the cast point at x = 3 and the radius given is 5, so it
        // falls in range and gets a phantomIdeal slot.
        assertNull(cast(OpPhantomIdeal, Vec3Iota(class_243(3.0, 0.0, 0.0)), DoubleIota(5.0)).first)
        val lure = mob.bonds.phantomIdeal
        // The slot's ideal UUID resolves through the level to the spawned PhantomIdeal, which
        // stands at the cast point's x of 3.
        val phantom = level.method_14190(lure!!.ideal)
        assertInstanceOf(PhantomIdeal::class.java, phantom)
        assertEquals(3.0, phantom!!.method_23317())

        HexloveServerConfig.config.toggles.allowPhantomIdeal = false
        // The toggle is set back in finally even when the assertion fails, so later tests can
        // still cast the phantom ideal.
        try {
            assertInstanceOf(MishapDisallowed::class.java, cast(OpPhantomIdeal, Vec3Iota(class_243(3.0, 0.0, 0.0)), DoubleIota(5.0)).first)
        } finally {
            HexloveServerConfig.config.toggles.allowPhantomIdeal = true
        }
    }

    @Test
    fun `animal passion puts an adult in love and refuses a baby`() {
        val adult = animal()
        assertNull(cast(OpAnimalPassion, e(adult)).first)
        // The adult casts without a mishap and ends up in love; a baby made with method_7217(true)
        // gives MishapImmune and stays out of love.
        assertTrue(adult.method_6479())

        val baby = animal().apply { method_7217(true) }
        assertInstanceOf(MishapImmune::class.java, cast(OpAnimalPassion, e(baby)).first)
        assertTrue(!baby.method_6479())
    }

    @Test
    fun `matchmaker's purification tells an adult ready to mate from a baby`() {
        // The purification pushes a single BooleanIota: true for a new adult, false for a baby.
        assertEquals(true, (cast(OpMatchmakersPurification, e(animal())).second.single() as BooleanIota).bool)
        assertEquals(false, (cast(OpMatchmakersPurification, e(animal().apply { method_7217(true) })).second.single() as BooleanIota).bool)
    }

    @Test
    fun `heart's reflection returns the caster's spouse, or null when unmarried`() {
        // With no marriage record the reflection pushes a NullIota; once one is added it pushes
        // the spouse's own entity.
        assertInstanceOf(NullIota::class.java, cast(OpHeartsReflection).second.single())
        val spouse = join("spouse")
        HexloveWorldData.get(server).addMarriage(MarriageRecord(caster.method_5667(), spouse.method_5667(), true, 0L, 1, 2))
        assertSame(spouse, (cast(OpHeartsReflection).second.single() as EntityIota).entity)
    }

    @Test
    fun `cupid's charm wins a mob for the harem, which heart's purification then weighs`() {
        val mob = animal()
        // Strength 100 with the caster as target makes the love permanent and puts the mob in the
        // caster's harem.
        assertNull(cast(OpCupidsCharm, e(mob), e(caster), DoubleIota(100.0)).first)
        assertTrue(BondStore.love(mob)!!.permanent)
        assertEquals(listOf(mob.method_5667()), HexloveWorldData.get(server).harem(caster.method_5667()).map { it.entity })

        val weak = animal()
        assertNull(cast(OpCupidsCharm, e(weak), e(caster), DoubleIota(10.0)).first)
        // Strength 10 gives a timed bond instead, ending 100 ticks ahead, ten ticks per unit
        // given.
        assertEquals(level.method_8510() + 100, BondStore.love(weak)!!.expiresAt)

        weak.method_6033(5f)
        // The harem now holds both mob and weak, and lowering weak's health to 5 bears on the 25
        // that heart's purification returns for the caster.
        assertEquals(25.0, (cast(OpHeartsPurification, e(caster)).second.single() as DoubleIota).double, 1e-9)
    }

    @Test
    fun `cupid's charm courts a breeding pair, and refuses a chimera the server forbids`() {
        val ewe = animal()
        val ram = animal(x = 3.0)
        // Two SHEEP are courted as SAME_SPECIES, each naming the other as mate, and neither gets a
        // love bond.
        assertNull(cast(OpCupidsCharm, e(ewe), e(ram), DoubleIota(10.0)).first)
        assertEquals(CourtshipKind.SAME_SPECIES, BondStore.courtship(ewe)?.kind)
        assertEquals(ewe.method_5667(), BondStore.courtship(ram)?.mate)
        assertNull(BondStore.love(ewe))

        HexloveServerConfig.config.toggles.allowChimera = false
        try {
            // A SHEEP with a GOAT would make a chimera, which the disabled toggle turns into
            // MishapForbiddenUnion.
            assertInstanceOf(MishapForbiddenUnion::class.java, cast(OpCupidsCharm, e(animal()), e(animal(GOAT)), DoubleIota(10.0)).first)
        } finally {
            HexloveServerConfig.config.toggles.allowChimera = true
        }
        // The same mob on both sides fails with MishapSelfLove even after the toggle is back on.
        assertInstanceOf(MishapSelfLove::class.java, cast(OpCupidsCharm, e(ewe), e(ewe), DoubleIota(10.0)).first)
    }

    @Test
    fun `succubus' tithe takes health from the harem and spouse, banks an absent member's share and refuses what the harem lacks`() {
        val a = animal()
        val b = animal(x = 3.0)
        cast(OpCupidsCharm, e(a), e(caster), DoubleIota(100.0))
        cast(OpCupidsCharm, e(b), e(caster), DoubleIota(100.0))
        val data = HexloveWorldData.get(server)
        val absent = UUID.randomUUID()
        // This member has no entity in the level, so its share of any tithe cannot be taken and is
        // banked as debt instead.
        data.addHaremMember(caster.method_5667(), HaremMember(absent, level.method_27983().method_29177(), 10.0, LoveBond.PERMANENT))
        val spouse = join("spouse")
        data.addMarriage(MarriageRecord(caster.method_5667(), spouse.method_5667(), true, 0L, 1, 2))
        // The caster starts at 10 health, so the gain shows in the result.
        caster.method_6033(10f)

        // A tithe of 8 splits into 2 for each of four payers: a, b, the spouse and the absent
        // member.
        assertNull(cast(OpSuccubusTithe, e(caster), DoubleIota(8.0)).first)
        assertEquals(18f, a.method_6032(), 1e-4f)
        assertEquals(18f, b.method_6032(), 1e-4f)
        assertEquals(18f, spouse.method_6032(), 1e-4f)
        // a, b and the spouse each drop to 18, and the caster gains only the 6 actually taken,
        // from 10 to 16; the absent member's 2 becomes debt, and present members owe nothing.
        assertEquals(16f, caster.method_6032(), 1e-4f)
        assertEquals(2f, data.debtOf(absent), 1e-4f)
        assertEquals(0f, data.debtOf(a.method_5667()))

        // Asking for 1000 is more than the harem can give, so the cast fails with
        // MishapTithePayment.
        assertInstanceOf(MishapTithePayment::class.java, cast(OpSuccubusTithe, e(caster), DoubleIota(1000.0)).first)
    }

    @Test
    fun `a spell cast beside an infatuation candle costs half`() {
        // With the first flag false the cast is paid from the inventory, starting from 10 amethyst
        // dust in slot 0.
        caster.setGameMode(false, false)
        caster.method_31548().method_5447(0, class_1799(HexItems.AMETHYST_DUST, 10))
        assertNull(cast(OpHeartbreak, e(animal()), DoubleIota(5.0)).first)
        // Without a candle, a strength-5 heartbreak uses 5 dust, from 10 down to 5.
        assertEquals(5, caster.method_31548().method_5438(0).method_7947())

        // A candle two blocks along x from the caster.
        level.method_8501(caster.method_24515().method_10069(2, 0, 0), HexloveBlocks.INFATUATION_CANDLE.value.method_9564())
        assertNull(cast(OpHeartbreak, e(animal()), DoubleIota(5.0)).first)
        // The same cast now takes 3 of the 5 left, against 5 without the candle.
        assertEquals(2, caster.method_31548().method_5438(0).method_7947())
    }
}
