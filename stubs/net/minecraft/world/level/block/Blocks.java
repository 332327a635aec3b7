// Stand-in for Minecraft 1.21.1: vanilla blocks the host places.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", new Block());
    public static final Block STONE = register("stone", new Block());
    /**
     * This is a plain block here, unlike Minecraft's liquid water block.
     */
    public static final Block WATER = register("water", new Block());
    public static final Block BELL = register("bell", new BellBlock());

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
