// Stand-in for Minecraft's MerchantResultSlot (intermediary class_1727): the result slot of a trade.
package net.minecraft;

public class class_1727 extends class_1735 {
    private final class_1725 trade;

    public class_1727(class_1725 trade, int index, int x, int y) { super(trade, index, x, y); this.trade = trade; }
    @Override public boolean method_7680(class_1799 stack) { return false; }
    /** Taking the result pays for it: the offer's cost leaves the payment slot. */
    @Override public void method_7667(class_1657 player, class_1799 stack) {
        class_1914 offer = trade.offer();
        if (offer != null) trade.method_5438(0).method_7934(offer.cost().method_7947());
        super.method_7667(player, stack);
    }
}
