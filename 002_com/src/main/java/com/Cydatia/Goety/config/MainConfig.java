package com.Cydatia.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's main settings. */
public class MainConfig {
    public static final ModConfigSpec SPEC;
    /** A lit soul campfire gives Soul Burn instead of burning. */
    public static final ModConfigSpec.BooleanValue SoulFireBurn;
    /** Wands show their focus's cooldown in the inventory. */
    public static final ModConfigSpec.BooleanValue ShowWandCooldown;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        SoulFireBurn = builder.define("soulFireBurn", true);
        ShowWandCooldown = builder.define("showWandCooldown", true);
        SPEC = builder.build();
    }
}
