// Stand-in for Minecraft's LivingEntity (intermediary class_1309): health, effects, attributes, equipment, combat memory and movement.
package net.minecraft;

import dev.architectury.event.events.common.EntityEvent;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class class_1309 extends class_1297 {
    private float health;
    private float absorption;
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final class_5131 attributes;
    private class_1309 lastHurtByMob, lastHurtMob;
    private int lastHurtByMobTime, lastHurtMobTime;
    private class_1799 useItem = class_1799.field_8037;
    private int useItemRemaining;
    private class_1268 usedHand = class_1268.field_5808;
    private float maxUpStep = 0.6f, lastHurt;
    public boolean field_6252;
    /** Whether it jumps when next on the ground. */
    protected boolean field_6282;
    public float field_6241, field_6283;
    public int field_6235;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 level) {
        super(type, level);
        attributes = new class_5131(class_5135.method_26873(type));
        health = method_6063();
    }

    public class_1324 method_5996(class_1320 a) { return attributes.method_26842(a); }
    /**
     * A missing attribute gives its default here; Minecraft's getAttributeValue throws for one the
     * entity's supplier lacks.
     */
    public double method_26825(class_1320 a) { class_1324 i = method_5996(a); return i == null ? a.method_6169() : i.method_6194(); }

    public float method_6032() { return health; }
    public void method_6033(float h) { health = class_3532.method_15363(h, 0, method_6063()); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public float method_6067() { return absorption; }
    public boolean method_29503() { return false; }
    @Override public boolean method_5805() { return super.method_5805() && health > 0; }
    public boolean method_6109() { return false; }
    public class_1310 method_6046() { return class_1310.field_6290; }
    public class_5819 method_6051() { return field_5974; }

    /** Takes damage: absorption first, then health; remembers the attacker; dies at zero. */
    @Override public boolean method_5643(class_1282 source, float amount) {
        if (method_5679(source) || method_37908() == null || method_37908().field_9236 || health <= 0) return false;
        if (EntityEvent.LIVING_HURT.invoker().hurt(this, source, amount).isFalse()) return false;
        if (field_6008 > 10) {
            if (amount <= lastHurt) return false;
            float extra = amount - lastHurt;
            lastHurt = amount;
            amount = extra;
        } else {
            lastHurt = amount;
            field_6008 = 20;
            field_6235 = 10;
        }
        // Damage is not reduced here; Minecraft's hurt first cuts it for armor, effects and
        // enchantments and lets a raised shield block it.
        float left = amount - absorption;
        absorption = Math.max(0, absorption - amount);
        if (left > 0) method_6033(health - left);
        if (source.method_5529() instanceof class_1309 attacker) {
            method_6015(attacker);
            attacker.method_6114(this);
        }
        if (health <= 0) method_6078(source);
        return true;
    }
    public void method_6078(class_1282 source) {
        if (EntityEvent.LIVING_DEATH.invoker().die(this, source).isFalse()) return;
        if (method_37908() instanceof class_3218) {
            method_6099(source, 0, true);
            method_16078();
            int xp = method_6110();
            // One orb with the full amount, only for a player kill; Minecraft awards experience
            // when the death animation ends, split into several orbs, if a player hurt it
            // recently.
            if (xp > 0 && source.method_5529() instanceof class_1657) method_37908().method_8649(new class_1303(method_37908(), method_23317(), method_23318(), method_23321(), xp));
        }
        // Removed at once here; in Minecraft a dead living entity stays until its twenty-tick
        // death animation ends.
        method_5650(class_5529.field_26998);
    }
    protected void method_6099(class_1282 source, int looting, boolean recentlyHit) {}
    protected void method_16078() {}
    public int method_6110() { return 0; }
    protected class_3414 method_6011(class_1282 source) { return null; }
    public void method_6013(class_1282 source) {}
    public void method_48922(class_1282 source) {}
    public void method_6005(double strength, double x, double z) {
        strength *= 1 - method_26825(class_5134.field_23718);
        if (strength <= 0) return;
        class_243 push = new class_243(x, 0, z).method_1029().method_1021(strength);
        class_243 v = method_18798();
        method_18800(v.field_1352 / 2 - push.field_1352, method_24828() ? Math.min(0.4, v.field_1351 / 2 + strength) : v.field_1351, v.field_1350 / 2 - push.field_1350);
        field_6007 = true;
    }
    public boolean method_6121(class_1297 target) {
        method_6114(target instanceof class_1309 l ? l : null);
        return target.method_5643(method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
    }
    /**
     * A fixed power here; Minecraft scales 0.42 by the jump factor of the block underfoot.
     */
    public float method_6106() { return 0.42f; }
    public void method_6100(boolean jumping) { field_6282 = jumping; }
    /** Leaves the ground at its jump power. */
    protected void method_6043() { class_243 v = method_18798(); method_18800(v.field_1352, method_6106(), v.field_1350); }
    /** Moves by its velocity under gravity, lands on what is below, and slows by the friction of the block it stands on. */
    public void method_6091(class_243 input) {
        // Input is ignored and only the block at the feet is checked for collision; Minecraft's
        // travel adds input to the velocity and collides on all sides.
        class_243 v = method_18798();
        if (!method_5740() && !method_24828()) v = v.method_1031(0, -0.08, 0);
        double y = method_23318() + v.field_1351;
        boolean landed = false;
        if (v.field_1351 < 0 && method_37908() != null) {
            class_2338 feet = class_2338.method_49637(method_23317() + v.field_1352, y, method_23321() + v.field_1350);
            class_265 shape = method_37908().method_8320(feet).method_26220(method_37908(), feet);
            if (!shape.method_1110() && y < feet.method_10264() + shape.method_1105(class_2350.class_2351.field_11052)) {
                y = feet.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
                landed = true;
                v = new class_243(v.field_1352, 0, v.field_1350);
            }
        }
        method_24830(landed || method_24828() && v.field_1351 <= 0 && !method_37908().method_8320(class_2338.method_49637(method_23317(), method_23318() - 0.01, method_23321())).method_26215());
        method_5814(method_23317() + v.field_1352, y, method_23321() + v.field_1350);
        if (method_24828()) field_6017 = 0; else if (v.field_1351 < 0) field_6017 -= (float) v.field_1351;
        float friction = method_24828() ? method_37908().method_8320(class_2338.method_49637(method_23317(), method_23318() - 0.5, method_23321())).method_26204().method_9499() * 0.91f : 0.91f;
        // Vertical speed keeps 0.91 per tick here, where Minecraft's travel keeps 0.98.
        method_18799(new class_243(v.field_1352 * friction, v.field_1351 * 0.91, v.field_1350 * friction));
    }
    protected void method_6070() {}
    protected void method_6087(class_1297 e) {}

    public class_1309 method_6065() { return lastHurtByMob; }
    public void method_6015(class_1309 e) { lastHurtByMob = e; lastHurtByMobTime = field_6012; }
    public int method_6117() { return lastHurtByMobTime; }
    public class_1309 method_6052() { return lastHurtMob; }
    public void method_6114(class_1297 e) { lastHurtMob = e instanceof class_1309 l ? l : null; lastHurtMobTime = field_6012; }
    public int method_6083() { return lastHurtMobTime; }

    public Collection<class_1293> method_6026() { return effects.values(); }
    public boolean method_6059(class_1291 e) { return effects.containsKey(e); }
    public class_1293 method_6112(class_1291 e) { return effects.get(e); }
    /** Undead mobs take no regeneration or poison. */
    public boolean method_6049(class_1293 instance) {
        class_1291 e = instance.method_5579();
        return method_6046() != class_1310.field_6289 || e != class_1294.field_5924 && e != class_1294.field_5899;
    }
    public boolean method_6092(class_1293 instance) { return method_37092(instance, null); }
    /** Adds an effect, keeping the stronger or longer of an old and new instance. */
    public boolean method_37092(class_1293 instance, class_1297 source) {
        if (!method_6049(instance)) return false;
        class_1293 old = effects.get(instance.method_5579());
        // A new instance with a lower amplifier is dropped even if it lasts longer; Minecraft
        // keeps it as a hidden effect that takes over when the stronger one ends.
        if (old != null && (old.method_5578() > instance.method_5578() || old.method_5578() == instance.method_5578() && old.method_5584() >= instance.method_5584())) return false;
        effects.put(instance.method_5579(), instance);
        instance.method_5579().method_5555(attributes, instance.method_5578());
        return true;
    }
    public boolean method_6016(class_1291 e) {
        if (effects.remove(e) == null) return false;
        e.method_5562(attributes);
        return true;
    }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }
    public class_1306 method_6068() { return class_1306.field_6183; }
    public void method_6104(class_1268 hand) { field_6252 = true; }

    public class_1799 method_6030() { return useItem; }
    public boolean method_6115() { return !useItem.method_7960(); }
    public int method_6014() { return useItemRemaining; }
    public int method_6048() { return method_6115() ? useItem.method_7935() - useItemRemaining : 0; }
    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        useItem = stack; usedHand = hand; useItemRemaining = stack.method_7935();
    }
    /** Eats [stack]: one of it is gone. */
    public class_1799 method_18866(class_1937 level, class_1799 stack) { stack.method_7934(1); return stack; }
    public void method_6021() { useItem = class_1799.field_8037; useItemRemaining = 0; }

    public float method_49476() { return maxUpStep; }
    public void method_49477(float s) { maxUpStep = s; }
    public void method_6007() {}

    /** Ticks effects, use of an item, hurt time and motion. */
    @Override public void method_5773() {
        super.method_5773();
        if (field_6008 > 0) field_6008--;
        if (field_6235 > 0) field_6235--;
        effects.values().removeIf(e -> {
            if (e.method_5585(this)) return false;
            e.method_5579().method_5562(attributes);
            return true;
        });
        if (method_6115()) {
            useItem.method_7949(method_37908(), this, useItemRemaining);
            if (--useItemRemaining <= 0) {
                class_1799 result = useItem.method_7910(method_37908(), this);
                method_6122(usedHand, result);
                method_6021();
            }
        }
        method_6007();
        if (field_6282 && method_24828()) method_6043();
        method_6091(class_243.field_1353);
    }

    @Override public class_2487 method_5647(class_2487 tag) {
        super.method_5647(tag);
        tag.method_10548("Health", health);
        tag.method_10548("AbsorptionAmount", absorption);
        class_2499 list = new class_2499();
        for (class_1293 e : effects.values()) list.add(e.method_5582(new class_2487()));
        tag.method_10566("active_effects", list);
        return tag;
    }
    @Override public void method_5651(class_2487 tag) {
        super.method_5651(tag);
        // Assigned directly, so a stored value above max health stays; Minecraft's load goes
        // through setHealth, which clamps it.
        if (tag.method_10545("Health")) health = tag.method_10583("Health");
        absorption = tag.method_10583("AbsorptionAmount");
        effects.clear();
        for (class_2520 t : tag.method_10554("active_effects", 10)) {
            class_1293 e = class_1293.method_5583((class_2487) t);
            if (e != null) effects.put(e.method_5579(), e);
        }
    }
    @Override protected void method_5749(class_2487 tag) {}
    @Override protected void method_5652(class_2487 tag) {}
}
