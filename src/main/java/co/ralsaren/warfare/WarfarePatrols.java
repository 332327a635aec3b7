/*
 * begin, end with the leader mob, and abort all have empty bodies, so nothing happens.
 */
package co.ralsaren.warfare;

import net.minecraft.world.entity.Mob;

public final class WarfarePatrols {
    private WarfarePatrols() {
    }

    public static void begin() {
    }

    public static void end(Mob leader) {
    }

    public static void abort() {
    }
}
