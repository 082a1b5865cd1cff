/*
 * Exercises the mod's End-themed blocks and fluids in the test world: multi-tile rugs placed and
 * broken as a unit, the two-block tall lantern and its flames, End fluids poured from a bucket
 * with their fog and mud gas, and the soul campfire's soul-burn rule. Placement goes through the
 * items' own useOn with a built click, and the rug checks count tiles by scanning a square at one
 * height. Client-side checks compare the particle engine's count before and after, and the
 * campfire test flips a global config value that it restores in a finally block.
 */
package com.Cydatia.Goety.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.blocks.LargeRugBlock;
import com.Cydatia.Goety.common.blocks.ModBlocks;
import com.Cydatia.Goety.common.blocks.TallEndLanternBlock;
import com.Cydatia.Goety.common.blocks.fluids.ModFluids;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.items.ModItems;
import com.Cydatia.Goety.config.MainConfig;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.shaders.FogShape;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.FluidType;

import org.junit.jupiter.api.Test;

class EndBlocksTest {
    /**
     * Builds a click on the top face of ground, at its centre, so the item places into the block
     * above ground; the item's own result is returned.
     */
    private static InteractionResult place(Level level, Player player, ItemStack stack, BlockPos ground) {
        return stack.getItem().useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.atCenterOf(ground), Direction.UP, ground, false)));
    }

    private static int tiles(Level level, Block block, BlockPos from, BlockPos to) {
        return parts(level, block, from, to).size();
    }

    /**
     * Scans the square from from to to inclusive, only at from's height, x outer and z inner; to's
     * height is ignored. With origin offsets of -8 and 8 that is 17 by 17, or 289 positions.
     */
    private static List<BlockPos> parts(Level level, Block block, BlockPos from, BlockPos to) {
        List<BlockPos> found = new ArrayList<>();
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int z = from.getZ(); z <= to.getZ(); z++) {
                BlockPos pos = new BlockPos(x, from.getY(), z);
                if (level.getBlockState(pos).is(block)) {
                    found.add(pos);
                }
            }
        }
        return found;
    }

    @Test
    void largeRugsArePlacedAndBrokenAsOne() {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, 880, 880, 920, 920, 64);
        ServerPlayer player = TestGame.player(900, 64, 900);
        // Clicking origin.below() puts the rug at origin; its 12 tiles must all fall within eight
        // blocks of it.
        BlockPos origin = new BlockPos(900, 64, 902);
        assertEquals(InteractionResult.SUCCESS, place(level, player, new ItemStack(ModItems.ENDER_RUG.get()), origin.below()));
        assertEquals(12, tiles(level, ModBlocks.ENDER_RUG.get(), origin.offset(-8, 0, -8), origin.offset(8, 0, 8)));
        // Picks the tile whose PART_12 value is 7; orElseThrow fails the test if no tile carries
        // it.
        BlockPos middle = parts(level, ModBlocks.ENDER_RUG.get(), origin.offset(-8, 0, -8), origin.offset(8, 0, 8)).stream()
                .filter(pos -> level.getBlockState(pos).getValue(LargeRugBlock.PART_12) == 7).findFirst().orElseThrow();
        // UPDATE_ALL sends neighbour updates, which is how removing one tile can reach the others.
        level.setBlock(middle, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(0, tiles(level, ModBlocks.ENDER_RUG.get(), origin.offset(-8, 0, -8), origin.offset(8, 0, 8)), "one tile gone takes the rug");

        // A small rug needs its whole footprint free: a block in the way refuses it, and nothing is left behind.
        BlockPos small = new BlockPos(910, 64, 910);
        // Stone on all four sides of small blocks its footprint.
        for (Direction side : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            level.setBlock(small.relative(side), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        }
        assertEquals(InteractionResult.FAIL, place(level, player, new ItemStack(ModItems.SMALL_ENDER_RUG.get()), small.below()));
        assertEquals(0, tiles(level, ModBlocks.SMALL_ENDER_RUG.get(), small.offset(-4, 0, -4), small.offset(4, 0, 4)));
    }

    @Test
    void theTallEndLanternStandsInTwoHalvesAndBurnsOnTheClient() {
        ClientLevel level = TestGame.client();
        LocalPlayer player = new LocalPlayer(level, UUID.randomUUID(), "viewer");
        BlockPos ground = new BlockPos(40, 99, 40);
        // Stone at y 99 is the ground; the lamp goes in at y 100 and its upper half sits at y 101.
        level.setBlock(ground, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        place(level, player, new ItemStack(ModItems.END_LAMP.get()), ground);
        BlockState upper = level.getBlockState(ground.above(2));
        assertTrue(upper.is(ModBlocks.END_LAMP.get()));
        assertEquals(DoubleBlockHalf.UPPER, upper.getValue(TallEndLanternBlock.HALF));
        // Within one flame's 20 ticks, a new flame is lit.
        boolean lit = false;
        // lit stays true once any single tick adds to the count, so one emission anywhere in the
        // 20 ticks passes.
        for (int i = 0; i < 20; i++) {
            int particles = Minecraft.getInstance().particleEngine.countParticles();
            TestGame.tick(1);
            lit |= Minecraft.getInstance().particleEngine.countParticles() > particles;
        }
        assertTrue(lit, "its emitters burn");
        level.setBlock(ground.above(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertFalse(level.getBlockState(ground.above(2)).is(ModBlocks.END_LAMP.get()), "the upper half goes with the lower");
    }

    @Test
    void endFluidsPourFromBucketsFogAndBubble() {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, 940, 940, 960, 960, 64);
        ServerPlayer player = TestGame.player(950.5, 64, 950.5);
        // A pitch of 90 looks straight down, so the bucket aims at the floor under the player, at
        // 950, 64, 950.
        player.setXRot(90.0F);
        player.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.END_MINERAL_BUCKET.get()));
        // use returns a holder; object() is the stack the hand is left with, an empty bucket once
        // poured.
        ItemStack left = ModItems.END_MINERAL_BUCKET.get().use(level, player, InteractionHand.MAIN_HAND).object();
        assertTrue(left.is(Items.BUCKET));
        BlockPos poured = new BlockPos(950, 64, 950);
        // Both the fluid state and the block must be the End mineral source.
        assertSame(ModFluids.END_MINERAL_FLUID_SOURCE.get(), level.getFluidState(poured).getType());
        assertSame(ModBlocks.END_MINERAL_FLUID.get(), level.getBlockState(poured).getBlock());

        // Under End mineral water the fog closes in to three blocks.
        FluidType type = ModFluids.END_MINERAL_FLUID_TYPE.get();
        // initializeClient hands the fluid's client extensions to the consumer, which runs the fog
        // hook with 192 as render distance and far plane; the hook writes the shader fog end, read
        // back as 3.0 instead of the 192 passed in.
        type.initializeClient(extensions -> extensions.modifyFogRender(Minecraft.getInstance().gameRenderer.getMainCamera(), null, 192.0F, 0.0F, 0.0F, 192.0F, FogShape.CYLINDER));
        assertEquals(3.0F, RenderSystem.getShaderFogEnd());

        // End mud gives off gas where the air above it is free, and none under a block.
        ClientLevel client = TestGame.client();
        BlockPos mud = new BlockPos(60, 99, 60);
        // The mud source is set as its legacy block so the client level holds the fluid state that
        // animateTick reads.
        client.setBlock(mud, ModFluids.END_MUD_FLUID_SOURCE.get().defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL);
        RandomSource random = RandomSource.create(3);
        int particles = Minecraft.getInstance().particleEngine.countParticles();
        // Gas is random per call, so the check runs 100 calls on a seeded random.
        for (int i = 0; i < 100; i++) {
            client.getFluidState(mud).animateTick(client, mud, random);
        }
        int gas = Minecraft.getInstance().particleEngine.countParticles() - particles;
        assertTrue(gas > 0);
        client.setBlock(mud.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (int i = 0; i < 100; i++) {
            client.getFluidState(mud).animateTick(client, mud, random);
        }
        // The second 100 calls go on with the same random, but with stone above the count must
        // stay exactly where it was.
        assertEquals(particles + gas, Minecraft.getInstance().particleEngine.countParticles());
    }

    @Test
    void aLitSoulCampfireGivesSoulBurnInsteadOfBurning() {
        ServerLevel level = TestGame.level();
        TestGame.floor(level, 970, 970, 974, 970, 64);
        // Lit at 970, unlit at 972, and a third lit one at 974 kept for the part with the rule
        // off.
        BlockState lit = Blocks.SOUL_CAMPFIRE.defaultBlockState().setValue(CampfireBlock.LIT, true);
        level.setBlock(new BlockPos(970, 64, 970), lit, Block.UPDATE_ALL);
        level.setBlock(new BlockPos(972, 64, 970), lit.setValue(CampfireBlock.LIT, false), Block.UPDATE_ALL);
        level.setBlock(new BlockPos(974, 64, 970), lit, Block.UPDATE_ALL);
        // The .5 coordinates stand each mob in the middle of its campfire block.
        LivingEntity burnt = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 970.5, 64, 970.5);
        LivingEntity cold = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 972.5, 64, 970.5);
        TestGame.tick(1);
        assertTrue(burnt.hasEffect(GoetyEffects.SOUL_BURN));
        // Full health after the tick shows no fire damage was dealt alongside the effect.
        assertEquals(burnt.getMaxHealth(), burnt.getHealth(), "vanilla fire damage is skipped");
        assertFalse(cold.hasEffect(GoetyEffects.SOUL_BURN), "an unlit campfire gives none");

        // With the rule switched off, the soul campfire burns as vanilla's does.
        MainConfig.SoulFireBurn.set(false);
        // The config value is global, so it is set back in finally; otherwise a failed assertion
        // would leave soul fire burning the vanilla way for later tests.
        try {
            // Spawned only now so its first contact happens with the rule already off.
            LivingEntity plain = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 974.5, 64, 970.5);
            TestGame.tick(1);
            assertFalse(plain.hasEffect(GoetyEffects.SOUL_BURN));
            assertTrue(plain.getHealth() < plain.getMaxHealth());
        } finally {
            MainConfig.SoulFireBurn.set(true);
        }
    }
}
