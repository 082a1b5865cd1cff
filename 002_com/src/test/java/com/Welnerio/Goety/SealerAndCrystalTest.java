/*
 * Tests the sealer block and the polar crystal by posting NeoForge events straight onto the event
 * bus. Each check reads whether the handlers cancel the event or change its data. A sealer must
 * block right-clicks, breaking and explosions at a block three blocks away. It must leave an
 * apparition door and a block 20 blocks away alone, and let creative players break blocks. A beam
 * pointed down at a polar crystal must power it, and the power must drop after CHARGE_TICKS.
 */
package com.Welnerio.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.projectiles.AbstractBeam;
import com.Welnerio.Goety.common.blocks.PolarCrystalBlock;
import com.Welnerio.Goety.common.blocks.WelnerioBlocks;
import com.Welnerio.Goety.common.events.PlinthSealerCrystalEvents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.junit.jupiter.api.Test;

class SealerAndCrystalTest {
    /**
     * Posts a right-click on the top face of pos and reports whether any handler cancelled it,
     * which is how the sealer refuses use.
     */
    private static boolean rightClickRefused(ServerPlayer player, BlockPos pos) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false))).isCanceled();
    }

    @Test
    void sealedBlocksRefuseUseBreakingAndExplosionsButDoorsStillOpen() {
        ServerLevel level = TestGame.level();
        BlockPos sealer = new BlockPos(100, 64, 100);
        BlockPos chest = sealer.offset(3, 0, 0);
        BlockPos door = sealer.offset(-3, 0, 0);
        BlockPos outside = sealer.offset(20, 0, 0);
        level.setBlock(sealer, WelnerioBlocks.SEALER.get().defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(chest, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(door, ModBlocks.APPARITION_DOOR.get().defaultBlockState(), Block.UPDATE_ALL);
        ServerPlayer player = TestGame.player(100, 64, 98);

        assertTrue(rightClickRefused(player, chest));
        // The refusal also sends the player a message, read here as the last one received.
        assertEquals("info.goety.sealer.sealed", player.messages.get(player.messages.size() - 1).getString());
        assertFalse(rightClickRefused(player, door), "apparition doors stay usable");
        assertFalse(rightClickRefused(player, outside));
        assertTrue(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, chest, level.getBlockState(chest), player)).isCanceled());
        player.setCreative(true);
        assertFalse(NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, chest, level.getBlockState(chest), player)).isCanceled());

        // The positions go in a mutable list because the detonate handler removes sealed ones from
        // it. Only the block 20 blocks out may stay.
        List<BlockPos> blown = new ArrayList<>(List.of(chest, outside));
        NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, blown, new ArrayList<>()));
        assertEquals(List.of(outside), blown);

        // Once the sealer is gone, nothing is sealed.
        level.setBlock(sealer, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Creative is turned off first, so a right-click that passes after the sealer is removed
        // can only be explained by the sealer being gone.
        player.setCreative(false);
        assertFalse(rightClickRefused(player, chest));
    }

    @Test
    void aBeamChargesAPolarCrystalForASecond() {
        ServerLevel level = TestGame.level();
        BlockPos crystal = new BlockPos(200, 64, 200);
        level.setBlock(crystal, WelnerioBlocks.POLAR_CRYSTAL.get().defaultBlockState(), Block.UPDATE_ALL);
        // A bare subclass with a 6-block range is made from the ripple entity type; the raw cast
        // lets that type stand for the beam's.
        @SuppressWarnings({"unchecked", "rawtypes"})
        AbstractBeam beam = new AbstractBeam((EntityType) ModEntityType.RIPPLE.get(), level) {
            @Override
            protected double getRange() {
                return 6.0D;
            }
        };
        // A beam striking an entity charges nothing.
        PlinthSealerCrystalEvents.onBeamHit(beam, new EntityHitResult(TestGame.player(200, 66, 200)));
        assertFalse(level.getBlockState(crystal).getValue(PolarCrystalBlock.POWERED));

        // At y 67.5 with a pitch of 90 degrees the beam points straight down. The crystal's top at
        // y 65 lies 2.5 blocks below, inside the 6-block range. One tick after adding the beam is
        // enough to charge the crystal, and the beam is then discarded so nothing charges it
        // again.
        beam.setPos(200.5D, 67.5D, 200.5D);
        beam.setXRot(90.0F);
        level.addFreshEntity(beam);
        TestGame.tick(1);
        beam.discard();
        assertTrue(level.getBlockState(crystal).getValue(PolarCrystalBlock.POWERED));
        // A charged crystal gives the full signal of 15 upward.
        assertEquals(15, level.getBlockState(crystal).getSignal(level, crystal, Direction.UP));
        TestGame.tick(PolarCrystalBlock.CHARGE_TICKS + 1);
        assertFalse(level.getBlockState(crystal).getValue(PolarCrystalBlock.POWERED));
    }
}
