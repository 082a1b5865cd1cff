// Stand-in for FML's IExtensibleEnum: an enum that other mods may extend (no extension happens here).
package net.neoforged.fml.common.asm.enumextension;

public interface IExtensibleEnum {
}
