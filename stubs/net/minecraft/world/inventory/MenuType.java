// Stand-in for Minecraft 1.21.1: a registered kind of menu.
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
}
