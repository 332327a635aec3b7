// Stand-in for Minecraft 1.21.1: chat colours.
package net.minecraft;

public enum ChatFormatting {
    BLACK, DARK_GREEN, DARK_RED, GOLD, GRAY, GREEN, RED, YELLOW, WHITE, RESET
}
