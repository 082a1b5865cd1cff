/*
 * Builds a config spec of five boss damage caps under a damageCaps section, each a double from 0
 * upward, plus a getter that falls back to defaults. The static block assigns every field, so SPEC
 * and all the values exist once the class is initialized.
 */
package com.Cydatia.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mobs' attribute settings: the damage each boss takes at most per hit (0 = no cap). */
public class AttributesConfig {
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.DoubleValue ApostleDamageCap;
    public static final ModConfigSpec.DoubleValue VizierDamageCap;
    public static final ModConfigSpec.DoubleValue EnderKeeperDamageCap;
    public static final ModConfigSpec.DoubleValue RedstoneMonstrosityDamageCap;
    public static final ModConfigSpec.DoubleValue GraveMonstrosityDamageCap;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // push and pop wrap the five keys in the damageCaps section, and pop has to come before
        // build.
        builder.push("damageCaps");
        ApostleDamageCap = builder.defineInRange("apostleDamageCap", 20.0D, 0.0D, Double.MAX_VALUE);
        VizierDamageCap = builder.defineInRange("vizierDamageCap", 20.0D, 0.0D, Double.MAX_VALUE);
        EnderKeeperDamageCap = builder.defineInRange("enderKeeperDamageCap", 20.0D, 0.0D, Double.MAX_VALUE);
        RedstoneMonstrosityDamageCap = builder.defineInRange("redstoneMonstrosityDamageCap", 30.0D, 0.0D, Double.MAX_VALUE);
        GraveMonstrosityDamageCap = builder.defineInRange("graveMonstrosityDamageCap", 30.0D, 0.0D, Double.MAX_VALUE);
        builder.pop();
        SPEC = builder.build();
    }

    /** The value, or its default while the config file is not loaded yet. */
    public static <T extends Number> T get(ModConfigSpec.ConfigValue<T> value) {
        // Before the spec loads, passing ApostleDamageCap gives its default of 20.0; after
        // loading, it gives the file's value, which lies between 0 and Double.MAX_VALUE.
        return SPEC.isLoaded() ? value.get() : value.getDefault();
    }
}
