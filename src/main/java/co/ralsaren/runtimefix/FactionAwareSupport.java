package co.ralsaren.runtimefix;

import co.ralsaren.warfare.WarfareFactions;

import net.minecraft.world.entity.Entity;

public final class FactionAwareSupport {
    private FactionAwareSupport() {
    }

    /**
     * A totem guard, recognised by the home totem written into its persistent data.
     */
    public static boolean isVillageDefender(Object entity) {
        // Only the presence of the key is checked, not the totem it names.
        return entity instanceof Entity guard && WarfareFactions.tag(guard).contains("vco_totem_home");
    }

    /**
     * A player without a faction has no defenders.
     */
    public static boolean isVillageDefenderForPlayer(Object entity, Object player) {
        int faction = WarfareFactions.faction(player);
        // The faction >= 0 test keeps a factionless player from matching a guard that also reads
        // -1.
        return faction >= 0 && isVillageDefender(entity) && faction == WarfareFactions.faction(entity);
    }
}
