// Stand-in for Minecraft 1.21.1: how an item in use is shown.
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * NeoForge's Minecraft also has EAT, DRINK, BOW, CROSSBOW and more.
     */
    NONE, BLOCK
}
