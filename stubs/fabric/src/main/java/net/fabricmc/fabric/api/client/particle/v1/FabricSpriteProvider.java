// Stand-in for Fabric API's FabricSpriteProvider: the sprite set handed to a particle provider.
package net.fabricmc.fabric.api.client.particle.v1;

import net.minecraft.class_4002;

public interface FabricSpriteProvider extends class_4002 {}
