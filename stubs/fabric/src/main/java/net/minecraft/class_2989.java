// Stand-in for Minecraft's ServerAdvancementManager (intermediary class_2989): the loaded advancements.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2989 {
    private final Map<class_2960, class_161> advancements = new LinkedHashMap<>();

    public void add(class_161 a) { advancements.put(a.method_688(), a); }
    public Collection<class_161> method_12893() { return advancements.values(); }
    public class_161 method_12896(class_2960 id) { return advancements.get(id); }
}
