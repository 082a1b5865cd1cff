// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sounds used here.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    private static class_3414 of(String path) { return class_3414.method_47908(new class_2960(path)); }
    public static final class_3414 field_14581 = of("vanilla_14581");
    public static final class_3414 field_14600 = of("vanilla_14600");
    public static final class_3414 field_14615 = of("vanilla_14615");
    public static final class_3414 field_14627 = of("vanilla_14627");
    public static final class_3414 field_14628 = of("vanilla_14628");
    public static final class_3414 field_14633 = of("vanilla_14633");
    public static final class_3414 field_14645 = of("vanilla_14645");
    public static final class_3414 field_14736 = of("vanilla_14736");
    public static final class_3414 field_14745 = of("vanilla_14745");
    public static final class_3414 field_14820 = of("vanilla_14820");
    public static final class_3414 field_14879 = of("vanilla_14879");
    public static final class_3414 field_14883 = of("vanilla_14883");
    public static final class_3414 field_14970 = of("vanilla_14970");
    public static final class_3414 field_15008 = of("vanilla_15008");
    public static final class_3414 field_15014 = of("vanilla_15014");
    public static final class_3414 field_15048 = of("vanilla_15048");
    public static final class_3414 field_15057 = of("vanilla_15057");
    public static final class_3414 field_15102 = of("vanilla_15102");
    public static final class_3414 field_15152 = of("vanilla_15152");
    public static final class_3414 field_15187 = of("vanilla_15187");
    public static final class_3414 field_15214 = of("vanilla_15214");
    public static final class_3414 field_15215 = of("vanilla_15215");
    public static final class_3414 field_15231 = of("vanilla_15231");
    public static final class_3414 field_20614 = of("vanilla_20614");
    public static final class_3414 field_26941 = of("vanilla_26941");
    public static final class_3414 field_26942 = of("vanilla_26942");
    public static final class_3414 field_26979 = of("vanilla_26979");
    public static final class_3414 field_26980 = of("vanilla_26980");
    public static final class_3414 field_26981 = of("vanilla_26981");
    public static final class_3414 field_33439 = of("vanilla_33439");
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(of("vanilla_15015"));
}
