/*
 * Two static hooks, one for living death events and one for a player's kill of a hunter leader;
 * both bodies are empty, so calls change nothing.
 */
package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public final class PatrolAdvancementSupport {
    private PatrolAdvancementSupport() {
    }

    public static void handleDeath(LivingDeathEvent event) {
    }

    public static void confirmHunterLeaderKill(ServerPlayer player, AdvancedHunterEntity hunter) {
    }
}
