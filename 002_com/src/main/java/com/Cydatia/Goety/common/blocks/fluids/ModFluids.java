/*
 * Declares the End mineral and End mud fluids in two deferred registers: one for NeoForge fluid
 * types and one for the fluids themselves. Each fluid has a source form and a flowing form, built
 * from nested classes. Both fluid types are created by EndMineralFluidType's constructor, so the
 * two types differ only in their registry name.
 */
package com.Cydatia.Goety.common.blocks.fluids;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** The End mineral and End mud fluids: their types, sources and flowing forms. */
public class ModFluids {
    /**
     * Fluid types live in NeoForge's own registry, apart from the vanilla fluid registry, which is
     * why this class needs a second register.
     */
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(NeoForgeRegistries.Keys.FLUID_TYPES, "goety");
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(Registries.FLUID, "goety");

    public static final DeferredHolder<FluidType, FluidType> END_MINERAL_FLUID_TYPE = FLUID_TYPES.register("end_mineral_fluid", EndMineralFluidType::new);
    /** Mud swims, drowns and fogs as the mineral water does, so it shares that type's behaviour. */
    public static final DeferredHolder<FluidType, FluidType> END_MUD_FLUID_TYPE = FLUID_TYPES.register("end_mud_fluid", EndMineralFluidType::new);

    /**
     * Each source takes the bare name and its flowing form adds the "flowing_" prefix. Sharing a
     * name with the fluid block does not clash, because they are in different registries.
     */
    public static final DeferredHolder<Fluid, FlowingFluid> END_MINERAL_FLUID_SOURCE = FLUIDS.register("end_mineral_fluid", EndMineralFluid.Source::new);
    public static final DeferredHolder<Fluid, FlowingFluid> END_MINERAL_FLUID_FLOWING = FLUIDS.register("flowing_end_mineral_fluid", EndMineralFluid.Flowing::new);
    public static final DeferredHolder<Fluid, FlowingFluid> END_MUD_FLUID_SOURCE = FLUIDS.register("end_mud_fluid", EndMudFluid.Source::new);
    public static final DeferredHolder<Fluid, FlowingFluid> END_MUD_FLUID_FLOWING = FLUIDS.register("flowing_end_mud_fluid", EndMudFluid.Flowing::new);
}
