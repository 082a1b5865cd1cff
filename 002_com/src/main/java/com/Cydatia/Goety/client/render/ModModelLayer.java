/*
 * Names the baked model layers of the rogueguard and the grave monstrosity. Each is keyed by a mod
 * resource location and the layer name "main".
 */
package com.Cydatia.Goety.client.render;

import com.Cydatia.Goety.Goety;

import net.minecraft.client.model.geom.ModelLayerLocation;

/** The model layers of the mod's entities. */
public class ModModelLayer {
    public static final ModelLayerLocation ROGUEGUARD = new ModelLayerLocation(Goety.location("rogueguard"), "main");
    public static final ModelLayerLocation GRAVE_MONSTROSITY = new ModelLayerLocation(Goety.location("grave_monstrosity"), "main");
}
