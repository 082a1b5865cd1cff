// Stand-in for Minecraft's UseOnContext (intermediary class_1838): an item used on a block face.
package net.minecraft;

/**
 * The player-only constructor reads the level and the item in hand from the player, as Minecraft's
 * does.
 */
public class class_1838 {
    private final class_1937 level;
    private final class_1657 player;
    private final class_1268 hand;
    private final class_1799 stack;
    private final class_3965 hit;

    public class_1838(class_1937 level, class_1657 player, class_1268 hand, class_1799 stack, class_3965 hit) { this.level = level; this.player = player; this.hand = hand; this.stack = stack; this.hit = hit; }
    public class_1838(class_1657 player, class_1268 hand, class_3965 hit) { this(player.method_37908(), player, hand, player.method_5998(hand), hit); }
    protected class_1838(class_1838 o) { this(o.level, o.player, o.hand, o.stack, o.hit); }

    public class_1937 method_8045() { return level; }
    public class_1657 method_8036() { return player; }
    public class_1799 method_8041() { return stack; }
    public class_2338 method_8037() { return hit.method_17777(); }
    public class_2350 method_8038() { return hit.method_17780(); }
    public class_2350 method_8042() { return player == null ? class_2350.field_11043 : class_2350.method_10150(player.method_36454()); }
    protected class_3965 hit() { return hit; }
}
