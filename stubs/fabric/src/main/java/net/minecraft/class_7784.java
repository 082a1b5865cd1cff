// Stand-in for Minecraft's PackOutput (intermediary class_7784): where data generators write.
package net.minecraft;

import java.nio.file.Path;

public record class_7784(Path method_45971) {}
