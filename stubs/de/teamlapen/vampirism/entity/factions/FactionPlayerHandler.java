// Stand-in for Vampirism (1.21.1 line): a player's faction, level and lord level.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;

public class FactionPlayerHandler {
    private static final Map<Player, FactionPlayerHandler> HANDLERS = new WeakHashMap<>();
    private IPlayableFaction<?> currentFaction;
    private int lordLevel;

    public static FactionPlayerHandler get(Player player) {
        return HANDLERS.computeIfAbsent(player, ignored -> new FactionPlayerHandler());
    }

    public IPlayableFaction<?> getCurrentFaction() {
        return currentFaction;
    }

    public int getLordLevel() {
        return lordLevel;
    }

    public IPlayableFaction<?> getLordFaction() {
        return lordLevel > 0 ? currentFaction : null;
    }

    /**
     * Ignores level and keeps no faction level, whereas the mod's handler stores it and can refuse
     * a change by returning false.
     */
    public boolean setFactionAndLevel(IPlayableFaction<?> faction, int level) {
        currentFaction = faction;
        lordLevel = 0;
        return true;
    }

    public boolean setLordLevel(int level) {
        if (currentFaction == null) {
            return false;
        }
        lordLevel = level;
        return true;
    }
}
