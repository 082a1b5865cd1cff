// Stand-in for Minecraft's MerchantOffer (intermediary class_1914): what one trade costs and what it gives.
package net.minecraft;

public class class_1914 {
    private final class_1799 cost, result;

    public class_1914(class_1799 cost, class_1799 result) { this.cost = cost; this.result = result; }
    public class_1799 cost() { return cost; }
    public class_1799 result() { return result; }
    /** Whether [payment] is the cost's item, at least as many. */
    public boolean paidBy(class_1799 payment) { return class_1799.method_31577(payment, cost) && payment.method_7947() >= cost.method_7947(); }
}
