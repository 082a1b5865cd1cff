// Stand-in for Minecraft's MerchantResultSlot (intermediary class_1727): the result slot of a trade.
package net.minecraft;

public class class_1727 extends class_1735 {
    public class_1727(class_1657 player, class_1263 container, int index, int x, int y) { super(container, index, x, y); }
    @Override public boolean method_7680(class_1799 stack) { return false; }
    @Override public void method_7667(class_1657 player, class_1799 stack) { super.method_7667(player, stack); }
}
