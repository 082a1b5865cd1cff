// Stand-in for FML's ModContainer: the mod as its constructor is handed it; a config spec registered
// here is loaded at once from its file in the config folder (defaults where the file says nothing).
package net.neoforged.fml;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        ModConfig.load(spec, FMLPaths.CONFIGDIR.get().resolve(fileName));
    }
}
