/*
 * onJoin receives an entity and returns at once, changing nothing.
 */
package co.ralsaren.totem;

import net.minecraft.world.entity.Entity;

public final class TotemWaveSupport {
    private TotemWaveSupport() {
    }

    public static void onJoin(Entity entity) {
    }
}
