// Stand-in for Minecraft 1.21.1: a registered kind of menu.
package net.minecraft.world.inventory;

import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    // stand-in only
    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }
}
