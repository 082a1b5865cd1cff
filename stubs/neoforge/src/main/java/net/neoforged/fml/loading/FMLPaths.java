// Stand-in for FML's FMLPaths: the game folders (under the working directory).
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.util.function.Supplier;

public enum FMLPaths implements Supplier<Path> {
    GAMEDIR(""), CONFIGDIR("config"), MODSDIR("mods");

    private final String relative;

    FMLPaths(String relative) { this.relative = relative; }

    public Path get() { return Path.of(System.getProperty("fml.gameDir", ".")).resolve(relative).toAbsolutePath().normalize(); }
}
