package com.Welnerio.Goety.common.events;

import com.Cydatia.Goety.common.entities.ally.golem.RedstoneMonstrosity;
import com.Cydatia.Goety.common.entities.ally.undead.GraveMonstrosity;
import com.Cydatia.Goety.common.entities.boss.Apostle;
import com.Cydatia.Goety.common.entities.boss.EnderKeeper;
import com.Cydatia.Goety.common.entities.boss.Vizier;
import com.Cydatia.Goety.common.entities.hostile.illagers.HostileRedstoneMonstrosity;
import com.Cydatia.Goety.config.AttributesConfig;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Hard per-hit damage caps for high-tier bosses.
 *
 * <p>This uses the <b>global</b> {@link LivingDamageEvent.Pre} event and
 * <b>lowest priority</b>, so it runs last and clamps the final, already
 * reduced damage. The cap is suppressed for damage that bypasses
 * invulnerability, see {@link #bypassesCap(LivingDamageEvent.Pre)}.
 *
 * <p>Caps are read from {@link AttributesConfig} and are <b>per-mob toggleable</b>:
 * any cap left at {@code 0} or below is disabled and the boss takes hits normally.
 */
@EventBusSubscriber(modid = "goety")
public final class BossDamageCaps {

    private BossDamageCaps() {
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void capDamage(LivingDamageEvent.Pre event) {
        // Damage carrying the bypass tag is never clamped, whatever the mob's cap.
        if (bypassesCap(event)) {
            return;
        }

        // Mobs not listed in capFor get 0, so the check below leaves them uncapped.
        double cap = capFor(event.getEntity());
        // 0 (or negative) disables the cap for this mob: hit normally.
        if (cap <= 0) {
            return;
        }

        // Only ever lowers damage. With a cap of 20, a 35 hit becomes 20 and a 12 hit stays 12.
        // The double cap is narrowed to float to match the event's damage type.
        event.setNewDamage(Math.min(event.getNewDamage(), (float) cap));
    }

    /**
     * Damage that bypasses invulnerability is allowed past the cap. Every other type is capped.
     */
    private static boolean bypassesCap(LivingDamageEvent.Pre event) {
        return event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /** The configured cap for the given mob, or 0 if it is not a capped mob. */
    private static double capFor(LivingEntity entity) {
        // Checks run in order and the first matching type decides the cap.
        if (entity instanceof Apostle) {
            return AttributesConfig.get(AttributesConfig.ApostleDamageCap).doubleValue();
        }
        if (entity instanceof Vizier) {
            return AttributesConfig.get(AttributesConfig.VizierDamageCap).doubleValue();
        }
        if (entity instanceof EnderKeeper) {
            return AttributesConfig.get(AttributesConfig.EnderKeeperDamageCap).doubleValue();
        }
        // Both the allied and the hostile Redstone Monstrosity share one cap.
        if (entity instanceof RedstoneMonstrosity || entity instanceof HostileRedstoneMonstrosity) {
            return AttributesConfig.get(AttributesConfig.RedstoneMonstrosityDamageCap).doubleValue();
        }
        if (entity instanceof GraveMonstrosity) {
            return AttributesConfig.get(AttributesConfig.GraveMonstrosityDamageCap).doubleValue();
        }
        // 0 means no cap, the same value capDamage treats as a disabled cap.
        return 0.0;
    }
}
