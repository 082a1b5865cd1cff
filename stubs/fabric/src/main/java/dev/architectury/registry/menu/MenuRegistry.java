// Stand-in for Architectury's MenuRegistry: opens a menu for a server player and keeps each menu type's screen factory.
package dev.architectury.registry.menu;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3908;
import net.minecraft.class_3917;
import net.minecraft.class_437;

import java.util.HashMap;
import java.util.Map;

public final class MenuRegistry {
    private static final Map<class_3917<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();
    private static int containerCounter;

    private MenuRegistry() {}

    /** Closes the player's open menu and opens the provider's, under the next container id (1 to 100). */
    public static void openMenu(class_3222 player, class_3908 provider) {
        if (player.field_7512 != player.field_7498) player.method_7346();
        containerCounter = containerCounter % 100 + 1;
        class_1703 menu = provider.createMenu(containerCounter, player.method_31548(), player);
        if (menu != null) player.field_7512 = menu;
    }

    public static <H extends class_1703, S extends class_437> void registerScreenFactory(class_3917<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    /** The screen factory registered for a menu type, or null. */
    @SuppressWarnings("unchecked")
    public static <H extends class_1703> ScreenFactory<H, ?> getScreenFactory(class_3917<H> type) {
        return (ScreenFactory<H, ?>) SCREENS.get(type);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends class_1703, S extends class_437> {
        S create(H menu, class_1661 inventory, class_2561 title);
    }
}
