// Stand-in for Minecraft's Mob (intermediary class_1308): a living entity with goals, a target, navigation and controls.
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    public final class_1355 field_6201 = new class_1355();
    public final class_1355 field_6185 = new class_1355();
    protected class_1408 field_6189;
    protected class_1335 field_6207;
    protected class_1333 field_6206;
    private class_1309 target;
    private boolean persistenceRequired, noAi;
    /** The experience it gives when a player kills it. */
    protected int field_6194;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 level) {
        super(type, level);
        field_6189 = new class_1408(this);
        field_6207 = new class_1335(this);
        field_6206 = new class_1333(this);
        if (level != null && !level.field_9236) method_5959();
    }

    public static class_5132.class_5133 method_26828() {
        return class_5132.method_26861().method_26868(class_5134.field_23716, 20).method_26868(class_5134.field_23717, 16)
                .method_26868(class_5134.field_23719, 0.25).method_26868(class_5134.field_23718, 0).method_26868(class_5134.field_23724, 0);
    }
    @Override public int method_6110() { return field_6194; }
    protected void method_5959() {}
    protected void method_5958() {}

    public class_1408 method_5942() { return field_6189; }
    public class_1335 method_5962() { return field_6207; }
    public class_1333 method_5988() { return field_6206; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 t) { target = t; }
    public boolean method_5947() { return persistenceRequired; }
    public void method_5971() { persistenceRequired = true; }
    public boolean method_5987() { return noAi; }
    public void method_5977(boolean n) { noAi = n; }
    public void method_7217(boolean baby) {}
    public boolean method_5931(class_1657 player) { return true; }
    public int method_5945() { return 4; }
    public boolean method_5974(double distToPlayer) { return true; }
    /**
     * Returns data unchanged; Minecraft's finalizeSpawn also adds a random follow-range bonus and
     * may make the mob left-handed.
     */
    public class_1315 method_5943(class_5425 level, class_1266 difficulty, class_3730 reason, class_1315 data, class_2487 tag) { return data; }

    public static class_1304 method_32326(class_1799 stack) {
        return stack.method_7909().equipmentSlot();
    }

    /** A player's interaction with this mob. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) { return method_5992(player, hand); }
    protected class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    /** Makes a new mob of another type in this one's place, keeping position, name and persistence. */
    @SuppressWarnings("unchecked")
    public <T extends class_1308> T method_29243(class_1299<T> type, boolean keepEquipment) {
        // keepEquipment is ignored and no gear is copied; Minecraft's convertTo moves equipment
        // when it is true and also copies baby state and invulnerability.
        if (method_31481()) return null;
        T mob = type.method_5883(method_37908());
        if (mob == null) return null;
        mob.method_5808(method_23317(), method_23318(), method_23321(), method_36454(), method_36455());
        mob.method_5665(method_5797());
        if (method_5947()) mob.method_5971();
        mob.method_5977(method_5987());
        method_37908().method_8649(mob);
        method_31472();
        return mob;
    }

    /** The server AI: target and goal selectors, then navigation and movement. */
    @Override public void method_6007() {
        super.method_6007();
        if (method_37908() == null || method_37908().field_9236 || noAi) return;
        field_6185.method_6275();
        field_6201.method_6275();
        field_6189.method_6360();
        method_5958();
        field_6207.method_6240();
    }

    @Override public class_2487 method_5647(class_2487 tag) {
        super.method_5647(tag);
        tag.method_10556("PersistenceRequired", persistenceRequired);
        if (noAi) tag.method_10556("NoAI", true);
        return tag;
    }
    @Override public void method_5651(class_2487 tag) {
        super.method_5651(tag);
        persistenceRequired = tag.method_10577("PersistenceRequired");
        noAi = tag.method_10577("NoAI");
    }
}
