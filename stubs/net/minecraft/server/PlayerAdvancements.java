// Stand-in for Minecraft 1.21.1: a player's advancement progress; a completed advancement is printed.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

public class PlayerAdvancements {
    private final Map<ResourceLocation, Set<String>> done = new HashMap<>();

    public boolean award(AdvancementHolder advancement, String criterion) {
        Set<String> progress = done.computeIfAbsent(advancement.id(), id -> new HashSet<>());
        if (!advancement.value().criteria().contains(criterion) || !progress.add(criterion)) {
            return false;
        }
        if (progress.containsAll(advancement.value().criteria())) {
            // Completion is only printed here; the game also grants the advancement's rewards.
            MinecraftServer.print("[advancement] " + advancement.id());
        }
        return true;
    }
}
