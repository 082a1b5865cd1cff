// Stand-in for Minecraft's MerchantContainer (intermediary class_1725): a trade's payment slot (0) and result slot (1),
// which holds what the first offer that the payment pays for gives.
package net.minecraft;

public class class_1725 extends class_1277 {
    private final class_1646 merchant;

    public class_1725(class_1646 merchant) { super(2); this.merchant = merchant; }
    public class_1914 offer() {
        for (class_1914 offer : merchant.method_8264()) if (offer.paidBy(method_5438(0))) return offer;
        return null;
    }
    @Override public void method_5431() {
        class_1914 offer = offer();
        class_1799 result = offer == null ? class_1799.field_8037 : offer.result().method_7972();
        if (!class_1799.method_7973(method_5438(1), result)) method_5447(1, result);
    }
}
