// Stand-in for Minecraft 1.21.1: chat colours.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only GREEN exists here; Minecraft has the full colour set.
     */
    GREEN
}
