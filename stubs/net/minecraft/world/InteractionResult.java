// Stand-in for Minecraft 1.21.1: the outcome of an interaction.
package net.minecraft.world;

public enum InteractionResult {
    /**
     * Only three values here; Minecraft 1.21.1 also has FAIL and other results.
     */
    SUCCESS, CONSUME, PASS
}
