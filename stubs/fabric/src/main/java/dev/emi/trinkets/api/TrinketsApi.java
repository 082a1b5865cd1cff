// Stand-in for Trinkets' TrinketsApi: the trinket component (worn accessory slots) of a living entity.
package dev.emi.trinkets.api;

import net.minecraft.class_1309;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

public final class TrinketsApi {
    private static final Map<class_1309, TrinketComponent> COMPONENTS = new WeakHashMap<>();

    private TrinketsApi() {}

    /** The entity's component, created empty the first time it is asked for. */
    public static Optional<TrinketComponent> getTrinketComponent(class_1309 entity) {
        return Optional.of(COMPONENTS.computeIfAbsent(entity, TrinketComponent::new));
    }
}
