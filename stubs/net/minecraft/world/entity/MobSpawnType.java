// Stand-in for Minecraft 1.21.1: why a mob was spawned.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Only three reasons here; Minecraft has many more.
     */
    MOB_SUMMONED, PATROL, EVENT
}
