/*
 * Holds one static hook, wave, whose body is empty, so calls change nothing.
 */
package co.ralsaren.endgame;

import java.util.Set;
import java.util.UUID;

public final class RaidEndgame {
    private RaidEndgame() {
    }

    public static void wave(Object level, Set<UUID> before, String key, int wave) {
    }
}
