// Stand-in for Minecraft's SoundManager (intermediary class_1144): keeps what is playing and ticks
// the tickable sounds until they stop; no audio is made.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        if (!playing.contains(sound)) playing.add(sound);
    }

    /** Ticks the tickable sounds and drops the finished ones (one-shot sounds end after a tick). */
    void tick() {
        for (class_1113 sound : new ArrayList<>(playing)) {
            if (sound instanceof class_1117 tickable && !tickable.method_4793()) tickable.method_16896();
            if (!(sound instanceof class_1117 tickable) || tickable.method_4793()) playing.remove(sound);
        }
    }
}
