package com.Cydatia.Goety.common.capabilities.soulenergy;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** A player's soul energy, with the allies their grimoire names: creatures and kinds. */
public interface ISoulEnergy {
    Collection<UUID> allyList();

    Collection<ResourceLocation> allyTypeList();
}
