package com.Cydatia.Goety.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mobs' settings. */
public class MobsConfig {
    public static final ModConfigSpec SPEC;
    /** An owner's hits on its own servants are cancelled. */
    public static final ModConfigSpec.BooleanValue OwnerAttackCancel;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        OwnerAttackCancel = builder.define("ownerAttackCancel", true);
        SPEC = builder.build();
    }
}
