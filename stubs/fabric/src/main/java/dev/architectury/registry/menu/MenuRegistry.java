// Stand-in for Architectury's MenuRegistry: opens a menu for a server player and, in-process, the matching
// screen (from the menu type's registered screen factory) on the client of that player.
package dev.architectury.registry.menu;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_437;
import net.minecraft.class_746;

import java.util.HashMap;
import java.util.Map;

public final class MenuRegistry {
    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();
    private static int containerCounter;

    private MenuRegistry() {}

    /** Closes the player's open menu and opens the provider's under the next container id (1 to 100). */
    public static void openMenu(class_3222 player, class_3908 provider) {
        if (player.field_7512 != player.field_7498) player.method_7346();
        containerCounter = containerCounter % 100 + 1;
        class_1703 menu = provider.createMenu(containerCounter, player.method_31548(), player);
        if (menu == null) return;
        player.field_7512 = menu;
        class_746 client = class_310.method_1551().field_1724;
        if (client != null && client.method_5667().equals(player.method_5667())) {
            openScreen(menu.method_17358(), menu.field_7763, provider.method_5476(), client);
        }
    }

    /** A menu type whose client copy is made by the factory from the container id and inventory. */
    public static <T extends class_1703> class_3917<T> of(class_3917.class_3918<T> factory) {
        return new class_3917<>(factory);
    }

    public static <H extends class_1703, S extends class_437> void registerScreenFactory(class_3917<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    /** The client's side of an opened menu: its own menu of the same type and id, shown in the registered screen. */
    @SuppressWarnings("unchecked")
    private static <H extends class_1703> void openScreen(class_3917<H> type, int containerId, class_2561 title, class_746 client) {
        ScreenFactory<H, ?> factory = (ScreenFactory<H, ?>) SCREENS.get(type);
        if (factory == null) return;
        H menu = type.create(containerId, client.method_31548());
        client.field_7512 = menu;
        class_310.method_1551().method_1507(factory.create(menu, client.method_31548(), title));
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends class_1703, S extends class_437> {
        S create(H menu, class_1661 inventory, class_2561 title);
    }
}
