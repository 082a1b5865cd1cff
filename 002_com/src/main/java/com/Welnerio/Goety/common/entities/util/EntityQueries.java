/*
 * Reports whether a box holds no non-spectator entity of a given class. The query is capped at one
 * result, so the search stops at the first match instead of collecting every entity.
 */
package com.Welnerio.Goety.common.entities.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public final class EntityQueries {
    private EntityQueries() {
    }

    public static <T extends Entity> boolean noneOfClass(Level level, Class<T> type, AABB box) {
        List<T> found = new ArrayList<>(1);
        level.getEntities(EntityTypeTest.forClass(type), box, EntitySelector.NO_SPECTATORS, found, 1);
        return found.isEmpty();
    }
}
