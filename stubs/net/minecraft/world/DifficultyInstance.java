// Stand-in for Minecraft 1.21.1: the difficulty at a place.
package net.minecraft.world;

/**
 * Empty in this stub; Minecraft's holds the local difficulty values.
 */
public class DifficultyInstance {
}
