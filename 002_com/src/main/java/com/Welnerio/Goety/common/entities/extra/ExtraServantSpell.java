/*
 * Casting creates the definition's entity type and gives up unless the type exists and the entity
 * is a Mob. The servant is placed near the caster, given the caster as its owner, finalised and
 * added to the level. It is then recorded with SummonerTracker and marked with a soul burst at its
 * position.
 */
package com.Welnerio.Goety.common.entities.extra;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.api.magic.ISpell;
import com.Cydatia.Goety.client.particles.SoulSummonVFX;
import com.Welnerio.Goety.common.entities.SummonerTracker;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

/** Summons one servant of its definition beside the caster, owned by and traced to the caster, in a burst of souls. */
public class ExtraServantSpell implements ISpell {
    private final ExtraServantDefinition definition;

    public ExtraServantSpell(ExtraServantDefinition definition, ExtraServantFocusDefinition focus) {
        this.definition = definition;
    }

    @Override
    public void castSpell(ServerLevel level, LivingEntity caster) {
        EntityType<?> type = ExtraServants.type(this.definition);
        if (type == null || !(type.create(level) instanceof Mob servant)) {
            return;
        }
        // nextInt(3) - 1 yields -1, 0 or 1 on each axis, so the servant lands on one of the nine
        // block offsets around the caster, at the caster's height.
        servant.moveTo(caster.getX() + caster.getRandom().nextInt(3) - 1, caster.getY(), caster.getZ() + caster.getRandom().nextInt(3) - 1,
                caster.getYRot(), 0.0F);
        // The owner is set before finalizeSpawn and addFreshEntity run, so both already see it.
        if (servant instanceof IOwned owned) {
            owned.setTrueOwner(caster);
        }
        servant.finalizeSpawn(level, level.getCurrentDifficultyAt(servant.blockPosition()), MobSpawnType.MOB_SUMMONED, null);
        level.addFreshEntity(servant);
        SummonerTracker.record(servant, caster);
        SoulSummonVFX.emitter(level, servant.position(), SoulSummonVFX.Emitter.CUBE_SPAWN, caster.getYRot());
    }
}
