// Stand-in for Minecraft's Advancement (intermediary class_161): an id and its criteria.
package net.minecraft;

import java.util.List;

public record class_161(class_2960 method_688, List<String> criteria) {}
