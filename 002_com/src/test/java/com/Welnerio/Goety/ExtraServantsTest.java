/*
 * Checks a servant built from a data definition. The definition is looked up by id and turned into
 * a generated entity class that extends an existing servant. That class is then made three ways:
 * created directly, hatched from a spawn egg, and summoned by a focus spell. The definition
 * grave_guard drives every path, while lost_servant covers a definition whose mob does not exist.
 */
package com.Welnerio.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.entities.ally.IServant;
import com.Cydatia.Goety.client.particles.ModParticleTypes;
import com.Cydatia.Goety.common.entities.ally.undead.skeleton.RogueguardServant;
import com.Cydatia.Goety.common.items.magic.MagicFocus;
import com.Welnerio.Goety.common.entities.SummonerTracker;
import com.Welnerio.Goety.common.entities.extra.ExtraServant;
import com.Welnerio.Goety.common.entities.extra.ExtraServantDefinition;
import com.Welnerio.Goety.common.entities.extra.ExtraServants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ExtraServantsTest {
    @Test
    void configuredServantsAreGeneratedFromTheTemplateAndComeByEggAndFocus() {
        ServerLevel level = TestGame.level();
        ExtraServantDefinition guard = ExtraServants.definition("grave_guard");
        assertNotNull(guard);
        assertEquals(2, guard.followPriority());
        assertEquals("grave_guard_focus", guard.focus().id());

        // The type comes from the definition, so the made object must be both an instance of the
        // servant class it extends and of a generated class named ExtraServant_ plus the id.
        Entity made = ExtraServants.type(guard).create(level);
        assertInstanceOf(RogueguardServant.class, made, "the generated class extends the parent's");
        assertSame(guard, ((ExtraServant) made).goety$definition());
        assertEquals("ExtraServant_grave_guard", made.getClass().getSimpleName());
        assertEquals(40, made.getRemainingFireTicks(), "the data NBT is laid over the mob");
        // The follow priority of 2 read from the definition must show up as the priority of at
        // least one goal on the made mob.
        assertTrue(((Mob) made).goalSelector.getAvailableGoals().stream().anyMatch(goal -> goal.getPriority() == 2));
        // System.err is swapped for a buffer so the failure message for lost_servant can be read
        // afterwards. The finally block restores the old stream even when the assertion throws, so
        // later output still goes to the real stream.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            assertNull(ExtraServants.type(ExtraServants.definition("lost_servant")).create(level), "a servant of no mob is not made");
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("lost_servant cannot be made: there is no entity type minecraft:no_such_mob"), "and the log says why");
        ((IServant) made).setBoundPos(new BlockPos(300, 64, 300));
        Entity reloaded = ExtraServants.type(guard).create(level);
        reloaded.load(made.saveWithoutId(new CompoundTag()));
        assertTrue(((IServant) reloaded).isGuardingArea(), "a reloaded servant keeps guarding its post");

        // The spawn egg places an unowned servant on the clicked face.
        ServerPlayer player = TestGame.player(300, 64, 300);
        // The egg is used on the top face of the block at y 63, so the servant should appear in
        // the space above it, which the box around ground.above() grown by one block covers.
        BlockPos ground = new BlockPos(300, 63, 303);
        ItemStack egg = ExtraServants.spawnEgg(guard);
        egg.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, egg,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
        List<Mob> hatched = level.getEntitiesOfClass(Mob.class, new AABB(ground.above()).inflate(1), mob -> mob instanceof ExtraServant);
        assertEquals(1, hatched.size());
        assertNull(((IOwned) hatched.get(0)).getOwnerId());
        assertTrue(egg.isEmpty());

        // Its focus summons one the caster owns.
        MagicFocus focus = (MagicFocus) ExtraServants.focus(guard);
        focus.getSpell().castSpell(level, player);
        // The box around the player reaches about three blocks and may also take in the unowned
        // egg servant three blocks south. The owner filter is what leaves exactly the summoned
        // one.
        List<Mob> summoned = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(3), mob -> mob instanceof ExtraServant && ((IOwned) mob).getOwnerId() != null);
        assertEquals(1, summoned.size());
        assertSame(player, ((IOwned) summoned.get(0)).getTrueOwner());
        assertTrue(SummonerTracker.isSummonedBy(summoned.get(0), player));
        assertTrue(level.sentParticles.stream().anyMatch(sent -> sent.options().getType() == ModParticleTypes.SOUL_EMITTER.get()), "souls mark the summoning");
    }
}
