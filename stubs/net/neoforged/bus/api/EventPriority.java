// Stand-in for NeoForge 21.1: handler order, highest first.
package net.neoforged.bus.api;

public enum EventPriority {
    /**
     * NeoForge also has HIGH and LOW between these.
     */
    HIGHEST, NORMAL, LOWEST
}
