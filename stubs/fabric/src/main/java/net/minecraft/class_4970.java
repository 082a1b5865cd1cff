// Stand-in for Minecraft's BlockBehaviour (intermediary class_4970): the overridable behaviour of a block.
package net.minecraft;

import java.util.function.ToIntFunction;

public abstract class class_4970 {
    protected final class_2251 field_23155;

    protected class_4970(class_2251 properties) { this.field_23155 = properties; }
    public class_2251 properties() { return field_23155; }

    /**
     * A full block unless the properties say air; Minecraft's default is always a full block, and
     * air gets its empty shape from its own block class.
     */
    public class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) { return field_23155.air ? class_265.EMPTY : class_265.BLOCK; }
    public class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) { return field_23155.noCollision ? class_265.EMPTY : method_9530(state, level, pos, ctx); }
    public class_1269 method_9534(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) { return class_1269.field_5811; }
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean moved) {}
    public void method_9615(class_2680 state, class_1937 level, class_2338 pos, class_2680 old, boolean moved) {}
    public class_2680 method_9559(class_2680 state, class_2350 dir, class_2680 neighbour, class_1936 level, class_2338 pos, class_2338 neighbourPos) { return state; }
    public boolean method_9558(class_2680 state, class_4538 level, class_2338 pos) { return true; }
    public class_2680 method_9598(class_2680 state, class_2470 rotation) { return state; }
    public class_2680 method_9569(class_2680 state, class_2415 mirror) { return state; }
    public class_2464 method_9604(class_2680 state) { return class_2464.field_11458; }

    /** Stand-in for BlockBehaviour.Properties. */
    public static class class_2251 {
        float destroyTime, explosionResistance;
        boolean noCollision, noOcclusion, air;
        float friction = 0.6f;
        /**
         * No setter here changes friction or light, so they stay at 0.6 and 0.
         */
        ToIntFunction<class_2680> lightEmission = s -> 0;

        public static class_2251 method_9637() { return new class_2251(); }
        public class_2251 method_9629(float destroy, float resist) { destroyTime = destroy; explosionResistance = resist; return this; }
        public class_2251 method_9632(float strength) { return method_9629(strength, strength); }
        public class_2251 method_9618() { return method_9632(0); }
        public class_2251 method_9634() { noCollision = true; noOcclusion = true; return this; }
        public class_2251 method_22488() { noOcclusion = true; return this; }
        public class_2251 air() { air = true; noCollision = true; return this; }
    }
}
