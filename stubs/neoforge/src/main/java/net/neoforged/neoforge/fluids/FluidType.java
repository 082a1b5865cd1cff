// Stand-in for NeoForge's FluidType: a fluid's shared properties, sounds and client extensions.
package net.neoforged.neoforge.fluids;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.common.SoundAction;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class FluidType {
    private final Properties properties;
    private IClientFluidTypeExtensions clientExtensions;

    public FluidType(Properties properties) {
        this.properties = properties;
        // The consumer runs only if a subclass override calls it; otherwise clientExtensions()
        // stays null, where NeoForge falls back to default extensions.
        initializeClient(ext -> clientExtensions = ext);
    }

    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {}

    public IClientFluidTypeExtensions clientExtensions() { return clientExtensions; }
    /**
     * Reads the Properties on each call, so later builder changes still show; NeoForge copies them
     * into the type at construction.
     */
    public String getDescriptionId() { return properties.descriptionId; }
    public boolean canSwim() { return properties.canSwim; }
    public boolean canDrown() { return properties.canDrown; }
    public boolean canConvertToSource() { return properties.canConvertToSource; }
    public boolean supportsBoating() { return properties.supportsBoating; }
    public boolean canExtinguish() { return properties.canExtinguish; }

    public static final class Properties {
        /**
         * Defaults to the water block's key; NeoForge, with none set, builds one from the fluid
         * type's registry name.
         */
        private String descriptionId = "block.minecraft.water";
        private boolean canSwim = true, canDrown = true, canConvertToSource, supportsBoating, canExtinguish;
        private float fallDistanceModifier = 0.5F;
        private int density = 1000, viscosity = 1000;
        private BlockPathTypes pathType = BlockPathTypes.WATER, adjacentPathType = BlockPathTypes.WATER;
        private final Map<SoundAction, SoundEvent> sounds = new HashMap<>();

        private Properties() {}

        public static Properties create() { return new Properties(); }

        public Properties descriptionId(String id) { descriptionId = id; return this; }
        public Properties canSwim(boolean v) { canSwim = v; return this; }
        public Properties canDrown(boolean v) { canDrown = v; return this; }
        public Properties canConvertToSource(boolean v) { canConvertToSource = v; return this; }
        public Properties supportsBoating(boolean v) { supportsBoating = v; return this; }
        public Properties canExtinguish(boolean v) { canExtinguish = v; return this; }
        public Properties fallDistanceModifier(float v) { fallDistanceModifier = v; return this; }
        public Properties density(int v) { density = v; return this; }
        public Properties viscosity(int v) { viscosity = v; return this; }
        public Properties pathType(BlockPathTypes t) { pathType = t; return this; }
        public Properties adjacentPathType(BlockPathTypes t) { adjacentPathType = t; return this; }
        public Properties sound(SoundAction action, SoundEvent sound) { sounds.put(action, sound); return this; }
    }
}
