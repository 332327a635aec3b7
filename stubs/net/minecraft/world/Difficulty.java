// Stand-in for Minecraft 1.21.1: game difficulty.
package net.minecraft.world;

public enum Difficulty {
    /**
     * Only two values in this stub; Minecraft also has EASY and HARD.
     */
    PEACEFUL, NORMAL
}
