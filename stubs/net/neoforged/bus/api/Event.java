// Stand-in for NeoForge 21.1: the base of all events.
package net.neoforged.bus.api;

public abstract class Event {
    boolean canceled;
}
