// Stand-in for Minecraft's StructurePoolElement: a jigsaw piece element, named by its template.
package net.minecraft.world.level.levelgen.structure.pools;

import net.minecraft.resources.ResourceLocation;

public class StructurePoolElement {
    private final ResourceLocation template;

    public StructurePoolElement(ResourceLocation template) { this.template = template; }


    @Override
    public String toString() { return "Single[Left[" + template + "]]"; }
}
