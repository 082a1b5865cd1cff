// Stand-in for Minecraft's Villager (intermediary class_1646): a mob that trades its offers with players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1646 extends class_1308 {
    private final List<class_1914> offers = new ArrayList<>();

    public class_1646(class_1299<? extends class_1646> type, class_1937 level) { super(type, level); }
    public List<class_1914> method_8264() { return offers; }
    /** The server AI step of its tick: a mob's own, nothing more here. */
    @Override protected void method_5958() { super.method_5958(); }
    /** A player opens the villager's trades, if it has any. */
    @Override protected class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (offers.isEmpty()) return super.method_5992(player, hand);
        if (!method_37908().field_9236) player.field_7512 = new class_1728(1, this);
        return class_1269.method_29236(method_37908().field_9236);
    }
}
