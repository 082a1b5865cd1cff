// Stand-in for Minecraft's BlockGetter (intermediary class_1922): reads block states and block entities.
package net.minecraft;

public interface class_1922 {
    class_2680 method_8320(class_2338 pos);
    class_2586 method_8321(class_2338 pos);
    default class_3610 method_8316(class_2338 pos) { return method_8320(pos).method_26227(); }

    /** Walks the segment block by block and reports the first block whose shape it enters. */
    default class_3965 method_17742(class_3959 ctx) {
        class_243 from = ctx.method_17750(), to = ctx.method_17747();
        class_243 d = to.method_1020(from);
        double len = d.method_1033();
        class_2338 last = null;
        // Samples the segment every 0.05 blocks rather than walking each cell exactly as Minecraft
        // does, so a shape thinner than a step can be missed.
        for (double t = 0; t <= len + 1.0E-7; t += 0.05) {
            class_243 p = len == 0 ? from : from.method_1019(d.method_1021(t / len));
            class_2338 pos = class_2338.method_49638(p);
            if (pos.equals(last)) continue;
            last = pos;
            class_2680 state = method_8320(pos);
            // The context's fluid mode is never read, so fluids are never hit here, unlike
            // Minecraft.
            class_265 shape = ctx.method_17748() == class_3959.class_3960.field_17559 ? state.method_26218(this, pos) : state.method_26220(this, pos);
            if (shape.method_1110()) continue;
            // Only the shape's bounding box is tested, not each of its boxes as in Minecraft.
            class_238 box = shape.method_1107().method_997(class_243.method_24954(pos));
            class_243 hit = box.method_992(from, to).orElse(null);
            if (hit == null) continue;
            return new class_3965(hit, faceOf(box, hit), pos, false);
        }
        class_243 dir = d.method_1029();
        return class_3965.method_17778(to, nearest(dir.method_22882()), class_2338.method_49638(to));
    }
    private static class_2350 faceOf(class_238 b, class_243 p) {
        double e = 1.0E-5;
        if (Math.abs(p.field_1351 - b.field_1325) < e) return class_2350.field_11036;
        if (Math.abs(p.field_1351 - b.field_1322) < e) return class_2350.field_11033;
        if (Math.abs(p.field_1352 - b.field_1323) < e) return class_2350.field_11039;
        if (Math.abs(p.field_1352 - b.field_1320) < e) return class_2350.field_11034;
        if (Math.abs(p.field_1350 - b.field_1321) < e) return class_2350.field_11043;
        return class_2350.field_11035;
    }
    private static class_2350 nearest(class_243 v) {
        class_2350 best = class_2350.field_11036;
        double bestDot = -2;
        for (class_2350 dir : class_2350.values()) {
            double dot = v.method_1026(class_243.method_24954(dir.method_10163()));
            if (dot > bestDot) { bestDot = dot; best = dir; }
        }
        return best;
    }
}
