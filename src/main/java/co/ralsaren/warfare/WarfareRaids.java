/*
 * begin, end and afterWave take the raid, level, earlier UUID set, key and wave number, and each
 * returns without acting.
 */
package co.ralsaren.warfare;

import java.util.Set;
import java.util.UUID;

public final class WarfareRaids {
    private WarfareRaids() {
    }

    public static void begin(Object raid) {
    }

    public static void end() {
    }

    public static void afterWave(Object level, Set<UUID> before, String key, int wave) {
    }
}
