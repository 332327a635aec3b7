// Stand-in for Werewolves (1.21.1 line): the werewolf forest.
package de.teamlapen.werewolves.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
    public static final ResourceKey<Biome> WEREWOLF_FOREST = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("werewolves", "werewolf_forest"));

    private ModBiomes() {
    }
}
