// Stand-in for Minecraft's Path (intermediary class_11): the stand-in navigation's straight line to its target.
package net.minecraft;

public record class_11(class_243 target) {
    /** The stand-in navigation walks straight through, so its path always reaches its target. */
    public boolean method_21655() { return true; }
}
