/*
 * Checks how BondStore and ThreadStore keep a mob's bond data and add or remove its goals as bonds
 * are set, saved, loaded, ticked and cleared. Each test spawns an animal on the stage carrying one
 * goal of its own, wander, then sets a bond and reads the goal lists in field_6201 and field_6185
 * through goals(). Order matters in several tests: a trance or hollow state is set before it is
 * cleared, and timed bonds lapse only once BondStore.tick runs after the level has ticked past
 * their end.
 */
package io.github.zallenex.hexlove.bond

import io.github.zallenex.hexlove.Stage
import io.github.zallenex.hexlove.StageTest
import io.github.zallenex.hexlove.behavior.goals.AssistOwnerTargetGoal
import io.github.zallenex.hexlove.behavior.goals.FollowLoverGoal
import io.github.zallenex.hexlove.behavior.goals.HollowIdleGoal
import io.github.zallenex.hexlove.behavior.goals.HuntGoal
import io.github.zallenex.hexlove.behavior.goals.JealousGuardGoal
import io.github.zallenex.hexlove.behavior.goals.LoyalGoal
import io.github.zallenex.hexlove.behavior.goals.TranceLeashGoal

import java.util.UUID

import net.minecraft.class_1352
import net.minecraft.class_1355
import net.minecraft.class_1400
import net.minecraft.class_1428
import net.minecraft.class_2338
import net.minecraft.class_2487
import net.minecraft.class_2960

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BondStoreTest : StageTest() {
    /** A goal of the mob's own, standing for those its kind registers. */
    private val wander = object : class_1352() { override fun method_6264() = false }

    /**
     * Wander goes into field_6201 under the number 6, so a test can tell whether the mob's own
     * goals were parked (wander absent) or put back (wander present again at 6).
     */
    private fun spawn(): class_1428 = stage.animal().apply { field_6201.method_6277(6, wander) }

    /**
     * Unwraps each selector entry to the goal it holds, so tests match goals by identity or type
     * rather than by the wrapping entries.
     */
    private fun goals(selector: class_1355) = selector.method_35115().map { it.method_19058() }

    @Test
    fun `a love bond arms its goals and rides a save and load onto another body`() {
        val mob = spawn()
        // The bond ends 200 ticks past the current level time, so it stays live for the whole
        // test.
        val bond = LoveBond(UUID.randomUUID(), level.method_8510() + 200)
        BondStore.setLove(mob, bond)
        assertTrue(goals(mob.field_6201).any { it is FollowLoverGoal })
        assertTrue(goals(mob.field_6185).any { it is AssistOwnerTargetGoal })

        // A body loaded from disk joins the level holding the saved bonds.
        val copy = class_1428(Stage.KIN, level)
        // The copy starts with no bonds and gets them only from mob's saved tag; adding it to the
        // level at the next line is what arms its goals, which the last assertion checks.
        copy.method_5651(mob.method_5647(class_2487()))
        level.method_8649(copy)
        assertEquals(bond, BondStore.love(copy))
        assertTrue(goals(copy.field_6201).any { it is FollowLoverGoal })
    }

    @Test
    fun `every slot survives a save and load`() {
        // Every slot holds a value, including the plain soulIntegrity and threadScarred fields, so
        // a save that drops any one of them fails the comparison below.
        val d = BondData().apply {
            trance = TranceState(UUID.randomUUID(), class_2338(1, 64, -3), 3)
            love = LoveBond(UUID.randomUUID(), 100)
            hollow = HollowState(4)
            graft = GraftState(class_2960("minecraft", "wolf"), setOf(Desire.LOYAL, Desire.HERD), 70, UUID.randomUUID(), true)
            crisis = CrisisState(5, 25, true, UUID.randomUUID())
            jealousy = JealousyBond(UUID.randomUUID(), 90, 12)
            heartbreak = HeartbreakState(80)
            siren = SirenState(UUID.randomUUID(), 70)
            courtship = CourtshipState(UUID.randomUUID(), CourtshipKind.CHIMERA, 2, 60, true, 40)
            phantomIdeal = PhantomIdealState(UUID.randomUUID(), 50)
            pheromone = PheromoneState(40)
            soulIntegrity = 55
            threadScarred = true
        }
        // Lists the slots in a fixed order so that one assertEquals covers them all, relying on
        // each slot type's equals.
        fun slots(b: BondData) = listOf(
            b.trance, b.hollow, b.graft, b.crisis, b.love, b.jealousy, b.heartbreak, b.siren, b.courtship,
            b.phantomIdeal, b.pheromone, b.soulIntegrity, b.threadScarred,
        )
        assertEquals(slots(d), slots(BondData().apply { load(d.save()) }))
        // isEmpty has to count a changed soulIntegrity, not only the bond slots.
        assertFalse(BondData().apply { soulIntegrity = 10 }.isEmpty())
    }

    @Test
    fun `a trance parks the mob's own goals and a soft clear puts them back at their priority`() {
        val mob = spawn()
        // Setting a trance takes wander out of field_6201 and adds a TranceLeashGoal in its place.
        ThreadStore.setTrance(mob, TranceState(null, mob.method_24515(), 0))
        assertFalse(wander in goals(mob.field_6201))
        assertTrue(goals(mob.field_6201).any { it is TranceLeashGoal })

        ThreadStore.clearTranceSoftly(mob)
        // The soft clear brings wander back with its original number 6, not some default.
        assertEquals(6, mob.field_6201.method_35115().single { it.method_19058() === wander }.method_19057())
        assertFalse(goals(mob.field_6201).any { it is TranceLeashGoal })
    }

    @Test
    fun `goals parked by a trance stay parked while the mob is still hollow`() {
        val mob = spawn()
        ThreadStore.setTrance(mob, TranceState(null, null, 0))
        // Hollow is set on top of the trance, so the soft clear below leaves wander parked while
        // hollow still holds the mob; only clearHollow brings wander back.
        ThreadStore.setHollow(mob, HollowState(0))
        ThreadStore.clearTranceSoftly(mob)
        assertFalse(wander in goals(mob.field_6201))
        assertTrue(goals(mob.field_6201).any { it is HollowIdleGoal })

        ThreadStore.clearHollow(mob)
        assertTrue(wander in goals(mob.field_6201))
        assertFalse(goals(mob.field_6201).any { it is HollowIdleGoal })
    }

    @Test
    fun `heartbreak severs love and jealousy and takes their goals off`() {
        val mob = spawn()
        BondStore.setLove(mob, LoveBond(UUID.randomUUID(), LoveBond.PERMANENT))
        BondStore.setJealousy(mob, JealousyBond(UUID.randomUUID(), level.method_8510() + 100))
        // Heartbreak is set last; setting it clears the love and jealousy slots and removes both
        // of their target goals.
        BondStore.setHeartbreak(mob, HeartbreakState(level.method_8510() + 100))
        assertNull(BondStore.love(mob))
        assertNull(BondStore.jealousy(mob))
        assertTrue(BondStore.isHeartbroken(mob))
        assertFalse(goals(mob.field_6185).any { it is AssistOwnerTargetGoal || it is JealousGuardGoal })
    }

    @Test
    fun `timed bonds end on the level tick, permanent love does not`() {
        val timed = spawn()
        val forever = spawn()
        // Ends two ticks ahead; the three rounds below carry the level time past that point.
        BondStore.setLove(timed, LoveBond(UUID.randomUUID(), level.method_8510() + 2))
        BondStore.setLove(forever, LoveBond(UUID.randomUUID(), LoveBond.PERMANENT))
        // Each round ticks the level and then BondStore, which ends any bond whose time has
        // passed.
        repeat(3) { level.tick(); BondStore.tick(level) }
        assertNull(BondStore.love(timed))
        assertFalse(goals(timed.field_6201).any { it is FollowLoverGoal })
        // LoveBond.PERMANENT survives the same three rounds.
        assertTrue(BondStore.love(forever) != null)
    }

    @Test
    fun `a graft acts out its desires and skips an owner's desire when it has no owner`() {
        val mob = spawn()
        // No owner is given, so LOYAL yields no LoyalGoal while DEVOUR_LIVING yields a HuntGoal;
        // the graft also parks wander.
        ThreadStore.setGraft(mob, GraftState(class_2960("minecraft", "zombie"), setOf(Desire.DEVOUR_LIVING, Desire.LOYAL), 80))
        assertTrue(goals(mob.field_6201).any { it is HuntGoal })
        assertFalse(goals(mob.field_6201).any { it is LoyalGoal })
        assertFalse(wander in goals(mob.field_6201))

        ThreadStore.clearGraft(mob)
        assertTrue(wander in goals(mob.field_6201))
        assertFalse(goals(mob.field_6201).any { it is HuntGoal })
    }

    @Test
    fun `a bonded mob's target goal may not pick its lover, and a tranced mob takes no target`() {
        // Adds a class_1400 goal for class_1428 to field_6185 under 1; the lover created next is
        // such an animal, so only the love bond keeps it from being picked.
        val mob = spawn().apply { field_6185.method_6277(1, class_1400(this, class_1428::class.java, 0, false, false, null)) }
        val lover = stage.animal(1.0)
        BondStore.setLove(mob, LoveBond(lover.method_5667(), LoveBond.PERMANENT))
        stage.tick()
        assertNull(mob.method_5968())
        // A stranger added later is picked on the next tick, showing the goal itself works and
        // only the lover is ruled out.
        val stranger = stage.animal(0.5)
        stage.tick()
        assertSame(stranger, mob.method_5968())

        mob.method_5980(null)
        ThreadStore.setTrance(mob, TranceState(null, null, 0))
        // method_5980 is called directly after the trance, and method_5968 still reads null, so
        // the trance refuses even a target handed to it.
        mob.method_5980(stranger)
        assertNull(mob.method_5968())
    }
}
