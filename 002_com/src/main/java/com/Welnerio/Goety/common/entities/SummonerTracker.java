package com.Welnerio.Goety.common.entities;

import com.Cydatia.Goety.api.entities.IOwned;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.utils.EntityFinder;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.Nullable;

/**
 * The summoner behind each summon, on the server, by uuid.
 * <p>
 * Each summon's summoner is kept together with the owner the summon had at the time. The map is weak on the summon entity, so an entry
 * cannot outlive its summon.
 */
public final class SummonerTracker {
    /**
     * Only ever written on the server. record checks the level itself, and copy puts only after
     * summonerId, which is null on the client, has found a link.
     */
    private static final Map<Entity, Link> LINKS = new WeakHashMap<>();

    private SummonerTracker() {
    }

    /** Register the summon spawned by an entity. */
    public static void record(Entity summon, Entity summoner) {
        if (!summon.level().isClientSide) {
            // The owner at this moment is stored, so a later change of owner breaks the link.
            LINKS.put(summon, new Link(summoner.getUUID(), ownerId(summon)));
        }
    }

    /** Register the summon a summon itself spawns, traced to the same summoner. */
    public static void copy(Entity from, Entity to) {
        // Goes through summonerId, so a source summon under wild rage or with a new owner passes
        // nothing on.
        UUID summoner = summonerId(from);
        if (summoner != null) {
            // A chain of summons all traces back to the first summoner, but each link records its
            // own summon's current owner.
            LINKS.put(to, new Link(summoner, ownerId(to)));
        }
    }

    /**
     * Whether the entity was summoned by this one. A summon under wild rage, or whose owner changed, counts as summoned by no one.
     */
    public static boolean isSummonedBy(Entity summon, Entity summoner) {
        // Called on the summoner's uuid, so a null summonerId never matches.
        return summoner.getUUID().equals(summonerId(summon));
    }

    /**
     * The living entity that summoned this one, looked up by uuid. Null where there is none or it cannot be found.
     */
    @Nullable public static LivingEntity getSummoner(Entity summon) {
        UUID summoner = summonerId(summon);
        return summoner == null ? null : EntityFinder.getLivingEntityByUuiD(summon.level(), summoner);
    }

    @Nullable private static UUID summonerId(Entity summon) {
        if (summon.level().isClientSide) return null;
        Link link = LINKS.get(summon);
        // Objects.equals lets a summon that had no owner then and has none now still match.
        if (link == null || !Objects.equals(link.owner(), ownerId(summon))) return null;
        // Wild rage is checked at each lookup rather than when recording, so the link holds again
        // once the effect ends.
        if (summon instanceof LivingEntity living && living.hasEffect(GoetyEffects.WILD_RAGE)) return null;
        return link.summoner();
    }

    @Nullable private static UUID ownerId(Entity summon) {
        return summon instanceof IOwned owned ? owned.getOwnerId() : null;
    }

    /** A summoner, together with the owner the summon had when this link was made: a summon with another owner is followed no longer. */
    private record Link(UUID summoner, UUID owner) {
    }
}
