// Stand-in for Minecraft's AdvancementProgress (intermediary class_167): which criteria are met.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tracks met criteria where each one is required alone; Minecraft's requirement groups, any one
 * sufficing, are absent.
 */
public class class_167 {
    private final List<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public class_167(List<String> criteria) { this.criteria = criteria; }
    public boolean method_740() { return done.containsAll(criteria); }
    public Iterable<String> method_731() { List<String> left = new ArrayList<>(criteria); left.removeAll(done); return left; }
    boolean grant(String c) { return criteria.contains(c) && done.add(c); }
}
