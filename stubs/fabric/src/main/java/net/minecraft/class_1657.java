// Stand-in for Minecraft's Player (intermediary class_1657): inventory, abilities, food, cooldowns and an open menu.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = class_2378.method_10230(class_7923.field_41177, new class_2960("player"), new class_1299<>(null, class_1311.field_17715, 0.6f, 1.8f, false, false));
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    private final class_1702 foodData = new class_1702();
    private final class_1796 cooldowns = new class_1796();
    private final List<class_2561> messages = new ArrayList<>();
    public final class_1703 field_7498;
    public class_1703 field_7512;
    private boolean shieldDisabled;
    private int sleepTimer;
    private boolean sleeping;

    public class_1657(class_1937 level, class_2338 pos, float yRot, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
        method_5826(profile.getId());
        method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, yRot, 0);
        // This menu is always valid and moves nothing on shift-click, unlike Minecraft's inventory
        // menu with its crafting and inventory slots.
        field_7498 = new class_1703(null, 0) {
            @Override public boolean method_7597(class_1657 p) { return true; }
            @Override public class_1799 method_7601(class_1657 p, int index) { return class_1799.field_8037; }
        };
        field_7512 = field_7498;
    }

    public GameProfile method_7334() { return profile; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return foodData; }
    public class_1796 method_7357() { return cooldowns; }
    /** Total experience points; giving experience only adds to it. */
    public int field_7495;
    public void method_7255(int points) { field_7495 += points; }
    public abstract boolean method_7325();
    public abstract boolean method_7337();
    public boolean method_7332(boolean ignoreHunger) { return abilities.field_7477 || ignoreHunger || foodData.method_7587(); }
    public boolean method_7270(class_1799 stack) { return inventory.method_7394(stack); }
    public class_1542 method_7328(class_1799 stack, boolean throwRandomly) {
        if (stack.method_7960()) return null;
        // No pickup delay or throw motion is given here, and throwRandomly is ignored, unlike
        // Minecraft, where the dropped item waits 40 ticks and flies forward.
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        method_37908().method_8649(item);
        return item;
    }
    /**
     * Only sets a flag, unlike Minecraft, which puts the shield on cooldown and stops its use.
     */
    public void method_7284(boolean sprinting) { shieldDisabled = true; }
    public boolean shieldDisabled() { return shieldDisabled; }
    /** Lies down in a bed; after 100 ticks asleep the player sleeps deeply (method_7276). */
    public void method_18403(class_2338 bed) { sleeping = true; }
    public boolean method_7276() { return sleepTimer >= 100; }
    public void method_43496(class_2561 message) { messages.add(message); }
    public List<class_2561> messages() { return messages; }
    public void method_7346() { field_7512 = field_7498; }
    /** How fast the player breaks [state]: bare-handed speed, as the stand-in holds no tools. */
    public float method_7351(class_2680 state) { return 1f; }
    /** Eats [stack]: its food fills the player, then one of it is gone. */
    @Override public class_1799 method_18866(class_1937 level, class_1799 stack) {
        class_4174 food = stack.method_7909().method_19264();
        if (food != null) foodData.method_7585(food.method_19230(), food.method_19231());
        return super.method_18866(level, stack);
    }

    @Override public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.method_5438(40);
            default -> inventory.method_5438(36 + slot.ordinal() - 2);
        };
    }
    @Override public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.method_5447(inventory.field_7545, stack);
            case field_6171 -> inventory.method_5447(40, stack);
            default -> inventory.method_5447(36 + slot.ordinal() - 2, stack);
        }
    }
    @Override public void method_5773() {
        super.method_5773();
        inventory.method_7381();
        // A menu that is no longer valid, e.g. its item left the inventory, is closed.
        if (!method_37908().field_9236 && !field_7512.method_7597(this)) method_7346();
        if (sleeping && sleepTimer < 100) sleepTimer++;
        cooldowns.method_7903();
    }

    /** A player uses a hand on an entity: Architectury's interaction event first, then the entity's own answer, then the held item's. */
    public class_1269 method_7287(class_1297 entity, class_1268 hand) {
        EventResult event = InteractionEvent.INTERACT_ENTITY.invoker().interact(this, entity, hand);
        if (event.interruptsFurtherEvaluation()) return event.isFalse() ? class_1269.field_5814 : class_1269.field_5812;
        // A spectator is not stopped here, unlike Minecraft, where a spectator only passes,
        // opening the entity's menu if it has one.
        class_1269 own = entity.method_5688(this, hand);
        if (own != class_1269.field_5811 || !(entity instanceof class_1309 living)) return own;
        class_1799 stack = method_5998(hand);
        return stack.method_7909().method_7847(stack, this, living, hand);
    }
}
