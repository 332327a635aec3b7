/*
 * onJoin takes a joining mob and returns without altering it.
 */
package co.ralsaren.warfare;

import net.minecraft.world.entity.Mob;

public final class WarfareNameFix {
    private WarfareNameFix() {
    }

    public static void onJoin(Mob mob) {
    }
}
