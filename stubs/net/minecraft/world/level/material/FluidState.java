// Stand-in for Minecraft 1.21.1: the fluid in a block.
package net.minecraft.world.level.material;

public final class FluidState {
    // stand-in only
    public static final FluidState EMPTY = new FluidState(true);
    // stand-in only
    public static final FluidState WATER = new FluidState(false);
    private final boolean empty;

    private FluidState(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
