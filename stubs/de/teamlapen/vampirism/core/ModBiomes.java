// Stand-in for Vampirism (1.21.1 line): the vampire forest.
package de.teamlapen.vampirism.core;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class ModBiomes {
    public static final ResourceKey<Biome> VAMPIRE_FOREST = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("vampirism", "vampire_forest"));

    private ModBiomes() {
    }
}
