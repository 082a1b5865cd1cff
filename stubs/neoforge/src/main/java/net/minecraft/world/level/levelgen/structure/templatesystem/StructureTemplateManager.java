// Stand-in for Minecraft's StructureTemplateManager: templates by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    /**
     * Finds only put templates; Minecraft also loads resource files.
     */
    public Optional<StructureTemplate> get(ResourceLocation id) { return Optional.ofNullable(templates.get(id)); }
    public void put(ResourceLocation id, StructureTemplate template) { templates.put(id, template); }
}
