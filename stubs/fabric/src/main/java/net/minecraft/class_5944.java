// Stand-in for Minecraft's ShaderInstance (intermediary class_5944): a named shader, never compiled.
package net.minecraft;

public class class_5944 {
    private final String name;

    public class_5944(String name) { this.name = name; }

    public String toString() { return name; }
}
