// Stand-in for Vampirism (1.21.1 line): the totem top and the church altar.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.blocks.TotemTopBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class ModBlocks {
    public static final TotemTopBlock TOTEM_TOP = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("vampirism", "totem_top"), new TotemTopBlock());
    public static final Block CHURCH_ALTAR = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("vampirism", "church_altar"), new Block());

    private ModBlocks() {
    }
}
