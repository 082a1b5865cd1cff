/*
 * Tests plinth plates that a golem rests on. A square of plates is laid on a floor, a golem is
 * spawned over its middle, and game ticks are run to watch it rest, heal, wake for a nearby player
 * and walk back. Other tests place a plinth from an enchanted item to widen the watched radius.
 * They also use a waystone to bind an owned golem to a square, or to have the bind refused on a
 * single plate. Each test builds at its own x coordinates: 500, 560, 600 and 620.
 */
package com.Welnerio.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.enchantments.ModEnchantments;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.ally.golem.RedstoneMonstrosity;
import com.Cydatia.Goety.common.items.ModItems;
import com.Welnerio.Goety.common.blocks.PlinthBlock;
import com.Welnerio.Goety.common.blocks.WelnerioBlocks;
import com.Welnerio.Goety.common.blocks.entities.PlinthBlockEntity;
import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;
import com.Welnerio.Goety.common.entities.ai.PlinthReturnGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class PlinthTest {
    /** A square of plates, side plates wide, centred on center. */
    private static void plates(ServerLevel level, BlockPos center, int side) {
        TestGame.floor(level, center.getX() - 8, center.getZ() - 8, center.getX() + 8, center.getZ() + 8, center.getY());
        for (int dx = -side / 2; dx <= side / 2; dx++) {
            for (int dz = -side / 2; dz <= side / 2; dz++) {
                level.setBlock(center.offset(dx, 0, dz), WelnerioBlocks.PLINTH.get().defaultBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    @Test
    void aGolemRestsFrozenHealsWakesOnAnEnemyAndComesBack() {
        ServerLevel level = TestGame.level();
        BlockPos center = new BlockPos(500, 64, 500);
        plates(level, center, 5);
        RedstoneMonstrosity golem = TestGame.spawn(ModEntityType.REDSTONE_MONSTROSITY.get(), level, 500.5, 64.2, 500.5);
        golem.setHealth(100.0F);
        // Ten ticks let the golem, dropped at y 64.2 over the middle plate, settle and start
        // resting.
        TestGame.tick(10);
        assertTrue(PlinthHooks.isResting(golem));
        // A resting golem is frozen: its tickCount read before and after 40 more ticks must not
        // change. Its health must still rise above the 100 it was set to, and the middle plate
        // must show CHARGED.
        int ticks = golem.tickCount;
        TestGame.tick(40);
        assertEquals(ticks, golem.tickCount, "frozen while it rests");
        assertTrue(golem.getHealth() > 100.0F, "healed while it rests");
        assertTrue(level.getBlockState(center).getValue(PlinthBlock.CHARGED));

        // The player stands three blocks east of the middle, inside the watched radius, so the
        // golem must leave rest and take it as its target.
        ServerPlayer intruder = TestGame.player(503.5, 64.2, 500.5);
        TestGame.tick(10);
        assertFalse(PlinthHooks.isResting(golem));
        assertSame(intruder, golem.getTarget());

        // Once the intruder is gone it walks back from where it wandered and lies down again.
        intruder.discard();
        golem.setTarget(null);
        // The golem is moved to x 506.5, outside the square that spans blocks 498 to 502, so it
        // has to walk back. 300 ticks allow the walk and the lie-down, after which it must stand
        // on the middle block.
        golem.setPos(506.5, 64.2, 500.5);
        TestGame.tick(300);
        assertTrue(PlinthHooks.isResting(golem));
        assertEquals(center, golem.blockPosition());
    }

    @Test
    void aPlinthPlacedWithTheRadiusEnchantmentWatchesFarther() {
        ServerLevel level = TestGame.level();
        BlockPos center = new BlockPos(560, 64, 500);
        plates(level, center, 5);
        // The middle plate is swapped for stone, and the enchanted item is used on the top face of
        // the block below the middle. The plinth then found at the middle must have a radius of
        // BASE_RADIUS plus twice RADIUS_PER_LEVEL, for enchantment level 2.
        level.setBlock(center, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = TestGame.player(540, 64, 500);
        ItemStack plinth = new ItemStack(ModItems.PLINTH.get());
        plinth.enchant(level.registryAccess().registryOrThrow(Registries.ENCHANTMENT).getHolderOrThrow(ModEnchantments.RADIUS), 2);
        plinth.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, plinth,
                new BlockHitResult(Vec3.atCenterOf(center.below()), Direction.UP, center.below(), false)));
        assertEquals(PlinthBlockEntity.BASE_RADIUS + 2 * PlinthBlockEntity.RADIUS_PER_LEVEL, PlinthHooks.plinthAt(level, center).getRadius());

        // The player who placed it stands 20 blocks away and is removed before the golem spawns.
        // That leaves the player added at x 572.5, 12 blocks east of the golem, as the only
        // intruder.
        player.discard();
        RedstoneMonstrosity golem = TestGame.spawn(ModEntityType.REDSTONE_MONSTROSITY.get(), level, 560.5, 64.2, 500.5);
        TestGame.tick(10);
        assertTrue(PlinthHooks.isResting(golem));
        TestGame.player(572.5, 64.2, 500.5);
        TestGame.tick(10);
        assertFalse(PlinthHooks.isResting(golem), "an intruder 12 blocks off is in its reach");
    }

    @Test
    void aWaystoneBindsAnOwnedGolemToItsPlinth() {
        ServerLevel level = TestGame.level();
        BlockPos center = new BlockPos(600, 64, 500);
        BlockPos single = new BlockPos(620, 64, 500);
        plates(level, center, 5);
        plates(level, single, 1);
        ServerPlayer owner = TestGame.player(598, 64, 500);
        RedstoneMonstrosity golem = TestGame.spawn(ModEntityType.REDSTONE_MONSTROSITY.get(), level, 590, 64, 500);
        golem.setTrueOwner(owner);
        ItemStack waystone = new ItemStack(ModItems.WAYSTONE.get());

        // An unbound waystone passes. After it is used on a plate one step diagonal from the
        // middle, the bind must still go to the middle of the square, set as both the golem's
        // plinth and its bound pos.
        assertEquals(InteractionResult.PASS, waystone.getItem().interactLivingEntity(waystone, owner, golem, InteractionHand.MAIN_HAND),
                "a waystone bound to nothing does nothing");
        waystone.getItem().useOn(new UseOnContext(level, owner, InteractionHand.MAIN_HAND, waystone,
                new BlockHitResult(Vec3.atCenterOf(center.offset(1, 0, 1)), Direction.UP, center.offset(1, 0, 1), false)));
        assertEquals(InteractionResult.SUCCESS, waystone.getItem().interactLivingEntity(waystone, owner, golem, InteractionHand.MAIN_HAND));
        assertEquals(center, PlinthHooks.getPlinth(golem).pos(), "bound to the middle of the square");
        assertEquals(center, golem.getBoundPos());
        // Only the start of the last chat message is checked: the translation key followed by an
        // opening bracket.
        assertTrue(owner.messages.get(owner.messages.size() - 1).getString().startsWith("info.goety.plinth.bind["));

        // Rebinding the waystone to the lone plate at x 620 must make the bind report too_small.
        waystone.getItem().useOn(new UseOnContext(level, owner, InteractionHand.MAIN_HAND, waystone,
                new BlockHitResult(Vec3.atCenterOf(single), Direction.UP, single, false)));
        waystone.getItem().interactLivingEntity(waystone, owner, golem, InteractionHand.MAIN_HAND);
        assertTrue(owner.messages.get(owner.messages.size() - 1).getString().startsWith("info.goety.plinth.too_small["));

        // On a plate too small to lie on, a refused rest lets the goal go instead of retrying every tick.
        golem.setPos(620.5, 64.2, 500.5);
        TestGame.tick(120);
        assertFalse(PlinthHooks.isResting(golem));
        assertTrue(golem.goalSelector.getAvailableGoals().stream().noneMatch(goal -> goal.getGoal() instanceof PlinthReturnGoal && goal.isRunning()));
    }
}
