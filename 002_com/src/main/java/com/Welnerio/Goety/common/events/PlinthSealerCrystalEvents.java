package com.Welnerio.Goety.common.events;

import com.Cydatia.Goety.common.blocks.ApparitionDoorBlock;
import com.Cydatia.Goety.common.entities.projectiles.AbstractBeam;
import com.Welnerio.Goety.common.blocks.PolarCrystalBlock;
import com.Welnerio.Goety.common.blocks.entities.PlinthHooks;
import com.Welnerio.Goety.common.blocks.entities.SealerHooks;
import com.Welnerio.Goety.common.entities.ai.PlinthReturnGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Event wiring for plinth freeze and rest-goal injection, polar-crystal
 * charging by spells and beams, and sealer protection. All of it is thin
 * glue around the {@code PlinthHooks}/{@code SealerHooks}/
 * {@code PolarCrystalBlock} helpers.
 */
@EventBusSubscriber(modid = "goety")
public final class PlinthSealerCrystalEvents {

    private PlinthSealerCrystalEvents() {
    }

    // -----------------------------------------------------------------
    // Plinth, rest goal injection (EntityJoinLevelEvent).
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Goals drive server-side AI, so they are only added when the entity joins a server level.
        if (event.getLevel().isClientSide()) {
            return;
        }
        if (event.getEntity() instanceof Mob mob && PlinthHooks.canRest(mob)) {
            // GoalSelector runs lower numbers first, so priority 1 puts returning to the plinth
            // ahead of most other goals.
            mob.goalSelector.addGoal(1, new PlinthReturnGoal(mob));
        }
    }

    // -----------------------------------------------------------------
    // Plinth, freeze (EntityTickEvent.Pre).
    // -----------------------------------------------------------------
    //
    // While a resting mob is frozen on its plinth its tick is cancelled,
    // and the client keeps it in its frozen pose. Once unfrozen, the
    // client-side freeze state is released again.

    @SubscribeEvent
    public static void onEntityTickPre(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof Mob mob) || !PlinthHooks.canRest(mob)) {
            return;
        }
        if (PlinthHooks.isFrozen(mob)) {
            if (mob.level().isClientSide()) {
                PlinthHooks.freezeClient(mob);
            }
            // Cancelling the pre-tick skips the mob's whole tick on both sides. The client freeze
            // is refreshed on every frozen tick.
            event.setCanceled(true);
        } else if (mob.level().isClientSide()) {
            // This runs on every unfrozen client tick of a restable mob, not just once at thaw.
            PlinthHooks.thawClient(mob);
        }
    }

    // -----------------------------------------------------------------
    // Plinth, disturbance gate (LivingIncomingDamageEvent).
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || !PlinthHooks.isResting(mob)) {
            return;
        }
        // A resting mob only takes invulnerability-bypassing damage, and that damage also disturbs
        // it. Any other damage is cancelled and does not disturb it.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            // Let the hit through, then disturb.
            PlinthHooks.onDisturbed(mob);
        } else {
            event.setCanceled(true);
        }
    }

    // -----------------------------------------------------------------
    // Polar crystal, goety spell collision (ProjectileImpactEvent).
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Entity hits are ignored. Only a spell striking a block can charge a crystal.
        if (!(event.getRayTraceResult() instanceof BlockHitResult blockHit)) {
            return;
        }
        if (!isGoetySpell(event.getProjectile())) {
            return;
        }
        PolarCrystalBlock.hit(event.getProjectile().level(), blockHit.getBlockPos());
    }

    /**
     * Polar crystal, beam collision: a beam hitting a block counts as a
     * hit on that position.
     */
    public static void onBeamHit(AbstractBeam beam, HitResult hitResult) {
        // Beams have no impact event here, so this is called directly. As with spells, only block
        // hits count.
        if (!(hitResult instanceof BlockHitResult blockHit)) {
            return;
        }
        PolarCrystalBlock.hit(beam.level(), blockHit.getBlockPos());
    }

    /**
     * A projectile counts as a goety spell when its entity type is
     * registered under the goety namespace.
     */
    private static boolean isGoetySpell(Projectile projectile) {
        // A vanilla arrow's type is keyed under "minecraft", so it never charges a crystal.
        return BuiltInRegistries.ENTITY_TYPE.getKey(projectile.getType()).getNamespace().equals("goety");
    }

    // -----------------------------------------------------------------
    // Sealer protection (RightClickBlock/BlockBreak/ExplosionDetonate/
    // LevelEvent.Unload).
    // -----------------------------------------------------------------
    //
    // Right-click is handled on the server side only.

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        // The refusal sound and message are produced once, on the server. A null player makes the
        // sound audible to the clicking player too.
        if (level.isClientSide()) {
            return;
        }
        BlockPos pos = event.getPos();
        if (!SealerHooks.isSealed(level, pos)) {
            return;
        }
        // ApparitionDoorBlock stays usable even while sealed.
        if (level.getBlockState(pos).getBlock() instanceof ApparitionDoorBlock) {
            return;
        }
        event.setCanceled(true);
        // Reporting SUCCESS marks the click as handled, so neither the block nor the held item
        // acts on it.
        event.setCancellationResult(InteractionResult.SUCCESS);
        level.playSound(null, pos, SoundEvents.CHEST_LOCKED, SoundSource.BLOCKS, 1.0f, 1.0f);
        // true shows the message on the action bar instead of in chat.
        event.getEntity().displayClientMessage(Component.translatable("info.goety.sealer.sealed"), true);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Creative players may break sealed blocks. Everyone else is refused.
        if (event.getPlayer().isCreative()) {
            return;
        }
        if (SealerHooks.isSealed(event.getLevel(), event.getPos())) {
            event.setCanceled(true);
        }
    }

    /**
     * This covers every explosion regardless of its source. Sealed blocks survive while their
     * neighbours are destroyed.
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Sealed blocks are removed from the explosion's affected list.
        event.getAffectedBlocks().removeIf(pos -> SealerHooks.isSealed(event.getLevel(), pos));
    }

    // -----------------------------------------------------------------
    // Sealer state is cleared when a server level unloads.
    // -----------------------------------------------------------------

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        // The unload event gives a LevelAccessor. Only server-side Level instances hold sealer
        // state, so only those are cleared.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide()) {
            return;
        }
        SealerHooks.clear(level);
    }
}
