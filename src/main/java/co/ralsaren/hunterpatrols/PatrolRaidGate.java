package co.ralsaren.hunterpatrols;

import de.teamlapen.vampirism.util.TotemHelper;

import net.minecraft.server.level.ServerPlayer;

public final class PatrolRaidGate {
    private PatrolRaidGate() {
    }

    /**
     * True while the totem of the village the player stands in is being captured.
     */
    public static boolean isRaidActivePlayer(ServerPlayer player) {
        // No totem near the player, or one without a capturing faction, gives false.
        return TotemHelper.getTotemNearPos(player.serverLevel(), player.blockPosition(), true)
                .filter(totem -> totem.getCapturingFaction() != null)
                .isPresent();
    }
}
