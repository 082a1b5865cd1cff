// Stand-in for NeoForge's SoundAction: a named fluid interaction that has a sound.
package net.neoforged.neoforge.common;

public record SoundAction(String name) {
}
