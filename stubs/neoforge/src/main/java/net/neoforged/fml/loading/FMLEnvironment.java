// Stand-in for FML's FMLEnvironment: the side, from the fml.dist system property (client by default).
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    public static final Dist dist = "server".equalsIgnoreCase(System.getProperty("fml.dist")) ? Dist.DEDICATED_SERVER : Dist.CLIENT;

    private FMLEnvironment() {}
}
