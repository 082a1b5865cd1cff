// Stand-in for Patchouli's PatchouliAPI: opens a guide book for a player (in-process: the book becomes the open one).
package vazkii.patchouli.api;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import org.jetbrains.annotations.Nullable;

public final class PatchouliAPI {
    private static final IPatchouliAPI INSTANCE = new IPatchouliAPI() {
        private class_2960 openBook;

        @Override
        public void openBookGUI(class_3222 player, class_2960 book) {
            openBook = book;
            System.out.println("[patchouli] " + player.method_5667() + " opened book " + book);
        }

        @Override
        public @Nullable class_2960 getOpenBookGui() {
            return openBook;
        }
    };

    private PatchouliAPI() {}

    public static IPatchouliAPI get() {
        return INSTANCE;
    }

    public interface IPatchouliAPI {
        /** Opens the book's screen on the player's client. */
        void openBookGUI(class_3222 player, class_2960 book);

        /** The book the client has open, or null. */
        @Nullable class_2960 getOpenBookGui();
    }
}
