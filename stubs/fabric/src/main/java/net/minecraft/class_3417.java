// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the vanilla sounds used here.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}
    /**
     * Each sound is registered under an id built from its field number, unlike Minecraft, which
     * registers it under its vanilla sound name.
     */
    private static class_3414 of(String path) { class_2960 id = new class_2960(path); return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47908(id)); }
    public static final class_3414 field_14581 = of("sound_14581");
    public static final class_3414 field_14600 = of("sound_14600");
    public static final class_3414 field_14615 = of("sound_14615");
    public static final class_3414 field_14627 = of("sound_14627");
    public static final class_3414 field_14628 = of("sound_14628");
    public static final class_3414 field_14633 = of("sound_14633");
    public static final class_3414 field_14645 = of("sound_14645");
    public static final class_3414 field_14736 = of("sound_14736");
    public static final class_3414 field_14745 = of("sound_14745");
    public static final class_3414 field_14820 = of("sound_14820");
    public static final class_3414 field_14879 = of("sound_14879");
    public static final class_3414 field_14883 = of("sound_14883");
    public static final class_3414 field_14970 = of("sound_14970");
    public static final class_3414 field_15008 = of("sound_15008");
    public static final class_3414 field_15014 = of("sound_15014");
    public static final class_3414 field_15048 = of("sound_15048");
    public static final class_3414 field_15057 = of("sound_15057");
    public static final class_3414 field_15102 = of("sound_15102");
    public static final class_3414 field_15152 = of("sound_15152");
    public static final class_3414 field_15187 = of("sound_15187");
    public static final class_3414 field_15214 = of("sound_15214");
    public static final class_3414 field_15215 = of("sound_15215");
    public static final class_3414 field_15231 = of("sound_15231");
    public static final class_3414 field_20614 = of("sound_20614");
    public static final class_3414 field_26941 = of("sound_26941");
    public static final class_3414 field_26942 = of("sound_26942");
    public static final class_3414 field_26979 = of("sound_26979");
    public static final class_3414 field_26980 = of("sound_26980");
    public static final class_3414 field_26981 = of("sound_26981");
    public static final class_3414 field_33439 = of("sound_33439");
    public static final class_6880.class_6883<class_3414> field_15015 = new class_6880.class_6883<>(of("sound_15015"));
}
