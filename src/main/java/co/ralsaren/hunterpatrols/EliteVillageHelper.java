/*
 * Static hooks for entity tick events, escort promotion around a leader mob and living death
 * events; each body is empty, so every call returns at once without effect.
 */
package co.ralsaren.hunterpatrols;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class EliteVillageHelper {
    private EliteVillageHelper() {
    }

    public static void tryVillagePatrol(EntityTickEvent.Post event) {
    }

    public static void maybePromoteEscorts(ServerLevel level, Mob leader, boolean hunter) {
    }

    public static void handleEliteEscortDeath(LivingDeathEvent event) {
    }
}
