/*
 * tick receives an entity on each call and returns without changing it.
 */
package co.ralsaren.warfare;

import net.minecraft.world.entity.Entity;

public final class IdentityPatch {
    private IdentityPatch() {
    }

    public static void tick(Entity entity) {
    }
}
