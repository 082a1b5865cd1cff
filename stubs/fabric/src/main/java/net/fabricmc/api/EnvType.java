// Stand-in for Fabric loader's EnvType: the physical side.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
