// Stand-in for Carry On's CarryOnDataManager: each player's carry data.
package tschipp.carryon.common.carry;

import net.minecraft.class_1657;

import java.util.Map;
import java.util.WeakHashMap;

public final class CarryOnDataManager {
    private static final Map<class_1657, CarryOnData> DATA = new WeakHashMap<>();

    private CarryOnDataManager() {}

    public static CarryOnData getCarryData(class_1657 player) {
        return DATA.computeIfAbsent(player, key -> new CarryOnData());
    }
}
