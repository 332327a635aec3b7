package co.ralsaren.lunar;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class LunarPatrols {
    private LunarPatrols() {
    }

    /**
     * Returning false lets the original patrol attempt go on.
     */
    public static boolean handle(Object player, boolean isSurvival) {
        // Always false, so every patrol attempt continues unchanged.
        return false;
    }

    /**
     * RuntimeFixHelper already rolls patrols of all three factions for server players, so the
     * werewolf handler's own roll for them would spawn a second werewolf patrol.
     */
    public static boolean suppressWolfDuplicate(Entity entity) {
        // Non-players and client-side players keep the werewolf handler's own roll.
        return entity instanceof ServerPlayer;
    }
}
