// Stand-in for Minecraft's ResourceLocation (intermediary class_2960): a namespaced id.
package net.minecraft;

public class class_2960 implements Comparable<class_2960> {
    private final String namespace, path;

    public class_2960(String namespace, String path) {
        if (!valid(namespace, "[a-z0-9_.-]*") || !valid(path, "[a-z0-9_./-]*")) throw new IllegalArgumentException("Bad id " + namespace + ":" + path);
        this.namespace = namespace; this.path = path;
    }
    /**
     * With nothing before the colon the namespace is left blank here, while Minecraft uses
     * minecraft for it.
     */
    public class_2960(String id) { this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.contains(":") ? id.substring(id.indexOf(':') + 1) : id); }
    private static boolean valid(String s, String re) { return s.matches(re); }
    /** Parses an id, or null when it is not valid. */
    public static class_2960 method_12829(String id) { try { return new class_2960(id); } catch (IllegalArgumentException e) { return null; } }
    public String method_12836() { return namespace; }
    public String method_12832() { return path; }
    @Override public boolean equals(Object o) { return o instanceof class_2960 r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public int compareTo(class_2960 o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
