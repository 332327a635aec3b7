/*
 * Chooses a player's patrol chance: a level that reports day returns 0.05 before any biome lookup,
 * while at night the player's block position is tested against the vampire and werewolf forest
 * biomes, giving 0.1 only there and 0.05 elsewhere. The faction roll is a separate uniform draw.
 */
package co.ralsaren.hunterpatrols;

import de.teamlapen.vampirism.core.ModBiomes;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;

public final class PatrolBiomeBoost {
    private PatrolBiomeBoost() {
    }

    /**
     * 5% by day; at night 10% in a vampire or werewolf forest, the same rule RuntimeFixHelper uses.
     */
    public static float getPatrolChance(ServerLevel level, ServerPlayer player) {
        if (level.isDay()) {
            return 0.05F;
        }
        BlockPos pos = player.blockPosition();
        boolean forest = level.getBiome(pos).is(ModBiomes.VAMPIRE_FOREST)
                || level.getBiome(pos).is(de.teamlapen.werewolves.core.ModBiomes.WEREWOLF_FOREST);
        return forest ? 0.1F : 0.05F;
    }

    public static int nextFactionRoll(RandomSource random, int bound, ServerLevel level, ServerPlayer player) {
        // The level and player play no part here; the result is a uniform int from 0 to bound - 1.
        return random.nextInt(bound);
    }
}
