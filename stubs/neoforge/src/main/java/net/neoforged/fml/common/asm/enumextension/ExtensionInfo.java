// Stand-in for FML's ExtensionInfo: says an enum was not extended.
package net.neoforged.fml.common.asm.enumextension;

public record ExtensionInfo(boolean extended) {
    public static ExtensionInfo nonExtended(Class<? extends Enum<? extends IExtensibleEnum>> enumClass) { return new ExtensionInfo(false); }
}
