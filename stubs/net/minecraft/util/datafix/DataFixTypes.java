// Stand-in for Minecraft 1.21.1: data fixer kinds (not applied here).
package net.minecraft.util.datafix;

/**
 * No constants in this stub, unlike Minecraft, which names every kind of data fix.
 */
public enum DataFixTypes {
}
