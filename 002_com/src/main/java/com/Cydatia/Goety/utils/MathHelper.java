/*
 * Converts seconds to game ticks at twenty per second, so 3 gives 60.
 */
package com.Cydatia.Goety.utils;

public final class MathHelper {
    private MathHelper() {
    }

    public static int secondsToTicks(int seconds) {
        return seconds * 20;
    }
}
