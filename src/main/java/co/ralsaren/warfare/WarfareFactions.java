package co.ralsaren.warfare;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;
import de.teamlapen.werewolves.api.WReference;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Faction numbers shared by the totem and raid code: hunter 0, vampire 1, werewolf 2, none -1.
 */
public final class WarfareFactions {

    private WarfareFactions() {
    }

    /**
     * The entity's persistent data, where the raid and guard tags are kept.
     */
    public static CompoundTag tag(Entity entity) {
        // This is the live tag, so writes to it stay on the entity and are saved with it.
        return entity.getPersistentData();
    }

    /**
     * Accepts a player (its current faction), a faction entity or a faction itself; anything else,
     * null included, gives -1.
     */
    public static int faction(Object value) {
        Object faction = value;
        // Players are checked first and read their current faction, so a player is never treated
        // as a faction entity.
        if (value instanceof Player player) {
            faction = FactionPlayerHandler.get(player).getCurrentFaction();
        } else if (value instanceof IFactionEntity entity) {
            faction = entity.getFaction();
        }
        if (faction == null) {
            return -1;
        }
        // Factions are matched by identity against the shared constants.
        if (faction == VReference.HUNTER_FACTION) {
            return 0;
        }
        if (faction == VReference.VAMPIRE_FACTION) {
            return 1;
        }
        if (faction == WReference.WEREWOLF_FACTION) {
            return 2;
        }
        return -1;
    }
}
