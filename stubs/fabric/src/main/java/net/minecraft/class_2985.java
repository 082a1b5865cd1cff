// Stand-in for Minecraft's PlayerAdvancements (intermediary class_2985): a player's progress per advancement.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2985 {
    private final Map<class_161, class_167> progress = new HashMap<>();

    public class_167 method_12882(class_161 a) { return progress.computeIfAbsent(a, k -> new class_167(k.criteria())); }
    public boolean method_12878(class_161 a, String criterion) { return method_12882(a).grant(criterion); }
}
