// Stand-in for Fabric loader's FabricLoader: knows the mods the launcher found.
package net.fabricmc.loader.api;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new LinkedHashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    /** Launcher side: marks a mod as loaded. */
    public void addMod(String id) {
        mods.add(id);
    }
}
