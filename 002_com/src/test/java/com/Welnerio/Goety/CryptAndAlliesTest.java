/*
 * Two checks on separate parts of the mod. The first drives one crypt placement session step by
 * step, as the jigsaw placer would: beginMain opens it, beginParent and parentDirection set the
 * piece being grown from, each candidate is tried through refused, and end closes it and returns
 * the tally. The session is static state in CryptPlacementRules, so these calls must keep this
 * order with end last. The second spawns an owner, a servant and a stranger and checks summoner
 * links, shielding, ally lookups, an absent owner's saved lists and two entity queries.
 */
package com.Welnerio.Goety;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Cydatia.Goety.TestGame;
import com.Cydatia.Goety.common.effects.GoetyEffects;
import com.Cydatia.Goety.common.entities.ModEntityType;
import com.Cydatia.Goety.common.entities.ally.Summoned;
import com.Cydatia.Goety.common.world.data.GrimoireData;
import com.Cydatia.Goety.utils.SEHelper;
import com.Welnerio.Goety.common.capabilities.GrimoireLists;
import com.Welnerio.Goety.common.entities.SummonerTracker;
import com.Welnerio.Goety.common.entities.util.EntityQueries;
import com.Welnerio.Goety.common.entities.util.GoodwillGuard;
import com.Welnerio.Goety.common.entities.util.OwnerCache;
import com.Welnerio.Goety.common.entities.util.ShieldedHits;
import com.Welnerio.Goety.common.world.structures.crypt.CryptPlacementRules;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class CryptAndAlliesTest {
    private static final StructureTemplateManager TEMPLATES = new StructureTemplateManager();

    private static StructurePoolElement element(String name) {
        return new StructurePoolElement(ResourceLocation.fromNamespaceAndPath("goety", name));
    }

    /** Tries a piece from the current parent as the jigsaw placer does; true when it is refused. */
    private static boolean refused(String name, BoundingBox box) {
        // The candidate and its bounds are set first; rejectOrCollides(false) then says whether
        // the rules alone refuse it, with no collision reported by the caller.
        CryptPlacementRules.candidate(element(name), TEMPLATES);
        CryptPlacementRules.candidateBounds(new AABB(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ()));
        return CryptPlacementRules.rejectOrCollides(false);
    }

    @Test
    void aMainCryptDescendsThroughTwoLibrariesWithinItsReach() {
        CryptPlacementRules.beginMain(new ChunkPos(0, 0), 7, -64);
        BoundingBox entrance = new BoundingBox(0, 40, 0, 10, 50, 10);
        CryptPlacementRules.beginParent(new PoolElementStructurePiece(element("crypt/entrance"), entrance), 0);
        CryptPlacementRules.parentDirection(Direction.EAST);
        List<StructurePoolElement> offered = List.of(element("crypt/library"), element("crypt/catacomb"));
        // reweight drops the library from what is offered off the entrance and keeps the catacomb.
        assertEquals(List.of(offered.get(1)), CryptPlacementRules.reweight(offered), "no library straight off the entrance");
        assertTrue(refused("crypt/catacomb", new BoundingBox(11, 40, 2, 20, 46, 8)), "only corridors lead on from the entry level");
        // The same box the catacomb was refused in takes a corridor, so that refusal came from the
        // piece's kind.
        BoundingBox corridor = new BoundingBox(11, 40, 2, 20, 46, 8);
        assertFalse(refused("crypt/corridor_straight", corridor));
        // Passing true returns true here: a collision reported by the placer is not overridden.
        assertTrue(CryptPlacementRules.rejectOrCollides(true), "a collision stays a collision");

        CryptPlacementRules.beginParent(new PoolElementStructurePiece(element("crypt/corridor_straight"), corridor), 1);
        CryptPlacementRules.parentDirection(Direction.EAST);
        // With the corridor as parent, two libraries at different spots are accepted and the third
        // is refused.
        assertFalse(refused("crypt/library", new BoundingBox(21, 20, 0, 35, 46, 10)));
        assertFalse(refused("crypt/library", new BoundingBox(11, 20, 9, 20, 46, 20)));
        assertTrue(refused("crypt/library", new BoundingBox(11, 20, -12, 20, 46, -1)), "two libraries at most");
        // A box at x 1000 is far out: an end cap is still allowed there, a dead end is not.
        assertFalse(refused("crypt/end_cap", new BoundingBox(1000, 40, 0, 1003, 46, 4)), "end caps are always allowed");
        assertTrue(refused("crypt/dead_end", new BoundingBox(1000, 40, 0, 1003, 46, 4)), "beyond the reach");

        // end reports the session's tally; a second end finds no session and gets NONE.
        CryptPlacementRules.Outcome outcome = CryptPlacementRules.end();
        assertEquals(3, outcome.pieces());
        assertTrue(outcome.satisfies(CryptPlacementRules.Kind.MAIN));
        assertTrue(outcome.betterThan(new CryptPlacementRules.Outcome(20, 1, false), CryptPlacementRules.Kind.MAIN));
        assertSame(CryptPlacementRules.Outcome.NONE, CryptPlacementRules.end(), "the session is gone");
    }

    @Test
    void summonersOwnersAndAlliesAreTracedAndShielded() {
        ServerLevel level = TestGame.level();
        ServerPlayer owner = TestGame.player(700, 64, 700);
        Summoned servant = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 702, 64, 700);
        servant.setTrueOwner(owner);
        Monster stranger = TestGame.spawn(ModEntityType.APOSTLE.get(), level, 710, 64, 700);

        // record links the servant to the owner; a wild rage effect, added with no source entity,
        // then clears that link.
        SummonerTracker.record(servant, owner);
        assertTrue(SummonerTracker.isSummonedBy(servant, owner));
        assertSame(owner, SummonerTracker.getSummoner(servant));
        servant.addEffect(new MobEffectInstance(GoetyEffects.WILD_RAGE, 100, 0), null);
        assertNull(SummonerTracker.getSummoner(servant), "wild rage breaks the link");

        // The owner's mobAttack counts as friendly while OwnerAttackCancel keeps its default, and
        // hurt then returns false.
        assertTrue(ShieldedHits.isFriendly(servant, level.damageSources().mobAttack(owner)), "the owner's hits are cancelled by default");
        assertFalse(ShieldedHits.isFriendly(servant, level.damageSources().mobAttack(stranger)));
        assertFalse(servant.hurt(level.damageSources().mobAttack(owner), 5.0F), "the servant is shielded from its owner");
        assertTrue(servant.hurt(level.damageSources().mobAttack(stranger), 5.0F));

        // No ally entry yet, so no allies; adding the stranger's UUID to the owner's ally list
        // changes that.
        assertFalse(GoodwillGuard.mayHaveAllies(servant, owner, level));
        SEHelper.getCapability(owner).allyList().add(stranger.getUUID());
        assertTrue(GoodwillGuard.mayHaveAllies(servant, owner, level));
        assertTrue(GrimoireLists.resolvesTo(owner, Set.of(stranger.getUUID()), stranger));
        assertFalse(GrimoireLists.resolvesTo(owner, Set.of(owner.getUUID()), owner), "the owner is never its own ally");
        UUID absent = UUID.randomUUID();
        Summoned stray = TestGame.spawn(ModEntityType.ROGUEGUARD.get(), level, 704, 64, 700);
        // Lists for an owner not in the world are stored in GrimoireData under its UUID, then
        // stray is loaded as that owner's servant and checked with no live owner passed.
        CompoundTag lists = new CompoundTag();
        lists.putString("allyTypeList", "minecraft:zombie");
        GrimoireData.get(level).grimoireLists.put(absent, lists);
        stray.load(withOwner(stray, absent));
        assertTrue(GoodwillGuard.mayHaveAllies(stray, null, level), "an absent owner's saved lists count");

        assertNull(new OwnerCache().get(level, absent), "an owner not in the world is not found");
        // The box covers the servants at x 702 and 704; the one high at y 200 holds no living
        // entity.
        assertFalse(EntityQueries.noneOfClass(level, Summoned.class, new AABB(700, 60, 695, 706, 70, 705)));
        assertTrue(EntityQueries.noneOfClass(level, LivingEntity.class, new AABB(0, 200, 0, 1, 201, 1)));
    }

    /**
     * Saves the entity as it is and overwrites its Owner key, so loading the tag gives it that
     * owner UUID.
     */
    private static CompoundTag withOwner(Summoned summoned, UUID owner) {
        CompoundTag tag = summoned.saveWithoutId(new CompoundTag());
        tag.putUUID("Owner", owner);
        return tag;
    }
}
