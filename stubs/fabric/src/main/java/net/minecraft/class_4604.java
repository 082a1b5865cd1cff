// Stand-in for Minecraft's Frustum (intermediary class_4604): with no projection, every box is in view.
package net.minecraft;

public class class_4604 {
    public boolean method_23093(class_238 box) { return true; }
}
