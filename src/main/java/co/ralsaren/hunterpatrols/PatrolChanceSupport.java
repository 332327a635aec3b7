/*
 * Each method selects one of two constants by the inForest flag: true gives 0.10 or 0.005, false
 * gives 0.05 or 0.0025.
 */
package co.ralsaren.hunterpatrols;

/**
 * The werewolf patrol chances, with the forest values double the normal ones.
 */
public final class PatrolChanceSupport {
    private static final float NORMAL_CHANCE = 0.05F;
    private static final float FOREST_CHANCE = 0.10F;
    /**
     * A twentieth of NORMAL_CHANCE, so a full banner is far rarer than a patrol.
     */
    private static final float FULL_BANNER_CHANCE = 0.0025F;
    private static final float FOREST_FULL_BANNER_CHANCE = 0.005F;

    private PatrolChanceSupport() {
    }

    public static float werewolfPatrolChance(boolean inForest) {
        return inForest ? FOREST_CHANCE : NORMAL_CHANCE;
    }

    public static float werewolfFullBannerChance(boolean inForest) {
        return inForest ? FOREST_FULL_BANNER_CHANCE : FULL_BANNER_CHANCE;
    }
}
