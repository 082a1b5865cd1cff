// Stand-in for Minecraft's MerchantMenu (intermediary class_1728): a villager's trades, paid in one slot and taken from the result slot.
package net.minecraft;

public class class_1728 extends class_1703 {
    public class_1728(int containerId, class_1646 merchant) {
        super(null, containerId);
        class_1725 trade = new class_1725(merchant);
        method_7621(new class_1735(trade, 0, 136, 37));
        method_7621(new class_1727(trade, 1, 220, 37));
    }
    @Override public class_1799 method_7601(class_1657 player, int index) { return class_1799.field_8037; }
    @Override public boolean method_7597(class_1657 player) { return true; }
}
