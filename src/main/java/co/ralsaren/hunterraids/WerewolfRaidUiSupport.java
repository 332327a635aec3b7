package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.world.ServerMultiBossEvent;
import de.teamlapen.werewolves.api.WReference;

import java.lang.reflect.Field;

import net.minecraft.network.chat.Component;

/**
 * Werewolf names for the raid messages and capture bar, which the raid handler itself only knows
 * for hunters and vampires.
 */
public final class WerewolfRaidUiSupport {

    private WerewolfRaidUiSupport() {
    }

    public static String factionLabel(Object faction, String fallback) {
        // Factions are compared by identity. Null and every other faction give the fallback.
        return faction == WReference.WEREWOLF_FACTION ? "Оборотни" : fallback;
    }

    /**
     * Returns false for other factions, or when the bar cannot be reached, so the caller's own
     * title is used instead.
     */
    public static boolean trySetBossTitle(Object raid, Object faction, int wave) {
        if (faction != WReference.WEREWOLF_FACTION || !(raid instanceof TotemBlockEntity totem)) {
            return false;
        }
        try {
            // captureInfo is private to the totem, so it is read through its declared field.
            Field field = TotemBlockEntity.class.getDeclaredField("captureInfo");
            field.setAccessible(true);
            if (!(field.get(totem) instanceof ServerMultiBossEvent boss)) {
                return false;
            }
            // A wave of 0 or below shows the preparation suffix. Later waves show n/5 with the 5
            // fixed, so wave 6 would read 6/5.
            boss.setName(Component.literal("Рейд оборотней" + (wave <= 0 ? " • подготовка" : " • Волна " + wave + "/5")));
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }
}
