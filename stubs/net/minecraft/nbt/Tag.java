// Stand-in for Minecraft 1.21.1: a saved value.
package net.minecraft.nbt;

/**
 * Empty, unlike the game's Tag, which declares type and copy methods.
 */
public interface Tag {
}
