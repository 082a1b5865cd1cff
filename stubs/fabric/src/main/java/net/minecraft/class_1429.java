// Stand-in for Minecraft's Animal (intermediary class_1429): an ageable mob that breeds when in love.
package net.minecraft;

public abstract class class_1429 extends class_1296 {
    private int age, inLove;
    private java.util.UUID loveCause;

    protected class_1429(class_1299<? extends class_1429> type, class_1937 level) { super(type, level); }
    public int method_5618() { return age; }
    public void method_5614(int a) { age = a; }
    @Override public boolean method_6109() { return age < 0; }
    @Override public void method_7217(boolean baby) { method_5614(baby ? -24000 : 0); }
    public boolean method_6481(class_1799 stack) { return stack.method_31574(class_1802.field_8861); }
    public void method_6476(int ticks) { inLove = ticks; }
    public boolean method_6479() { return inLove > 0; }
    public void method_6477() { inLove = 0; }
    public void method_6480(class_1657 player) { inLove = 600; loveCause = player == null ? null : player.method_5667(); }
    public class_3222 method_6478() {
        if (loveCause == null || method_37908() == null) return null;
        return method_37908().method_18470(loveCause) instanceof class_3222 p ? p : null;
    }
    /** A player feeds the animal its food: an adult that may breed falls in love, with the player as the cause. */
    @Override protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Food given to a baby does nothing here, unlike Minecraft, where it makes the baby grow.
        if (!method_6481(stack) || age != 0 || method_6479()) return super.method_5992(player, hand);
        if (!player.method_31549().field_7477) stack.method_7934(1);
        method_6480(player);
        return class_1269.method_29236(method_37908().field_9236);
    }
    /** Makes a baby between the two parents, resets their love and ages them. */
    public void method_24650(class_3218 level, class_1429 partner) {
        // No experience or breeding statistics are given here, unlike Minecraft.
        class_1296 child = method_5613(level, partner);
        if (child == null) return;
        child.method_7217(true);
        child.method_5808(method_23317(), method_23318(), method_23321(), 0, 0);
        method_5614(6000); partner.method_5614(6000);
        method_6477(); partner.method_6477();
        level.method_30771(child);
    }
    @Override public void method_6007() {
        super.method_6007();
        if (age < 0) age++; else if (age > 0) age--;
        if (inLove > 0) inLove--;
    }
    /**
     * The love cause is not saved here, unlike Minecraft, which stores it too.
     */
    @Override public class_2487 method_5647(class_2487 tag) { super.method_5647(tag); tag.method_10569("Age", age); tag.method_10569("InLove", inLove); return tag; }
    @Override public void method_5651(class_2487 tag) { super.method_5651(tag); age = tag.method_10550("Age"); inLove = tag.method_10550("InLove"); }
}
