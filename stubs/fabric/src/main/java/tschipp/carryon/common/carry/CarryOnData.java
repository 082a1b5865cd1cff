// Stand-in for Carry On's CarryOnData: what a player is carrying (kind, and the carried entity saved as NBT).
package tschipp.carryon.common.carry;

import net.minecraft.class_1297;
import net.minecraft.class_2487;

public class CarryOnData {
    public enum CarryType { BLOCK, ENTITY, PLAYER, INVALID }

    private CarryType type = CarryType.INVALID;
    private class_2487 content = new class_2487();

    public boolean isCarrying() {
        return type != CarryType.INVALID;
    }

    public boolean isCarrying(CarryType type) {
        return this.type == type;
    }

    /** The carried thing as saved when it was picked up (an entity's NBT includes its "UUID"). */
    public class_2487 getContentNbt() {
        return content;
    }

    /** Picks the entity up: it is kept as its saved NBT. */
    public void setEntity(class_1297 entity) {
        type = CarryType.ENTITY;
        content = entity.method_5647(new class_2487());
    }

    public void clear() {
        type = CarryType.INVALID;
        content = new class_2487();
    }
}
