package co.ralsaren.totem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

/**
 * Slotless totem menu: button clicks go to TotemSix, and the data slots carry the village state
 * that TotemSix.sync writes.
 */
public class TotemMenu extends AbstractContainerMenu {
    private final Player player;
    private final BlockPos pos;
    /**
     * Holds 26 synced values. The menu itself never writes them; TotemSix.sync does.
     */
    private final ContainerData data = new SimpleContainerData(26);

    public TotemMenu(int id, Inventory inventory, BlockPos pos) {
        super(TotemRegistry.MENU, id);
        this.player = inventory.player;
        this.pos = pos;
        addDataSlots(data);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // On the client this is always false, so only the server runs the action.
        return player instanceof ServerPlayer serverPlayer && TotemSix.dispatch(serverPlayer, pos, id);
    }

    /**
     * The data is refreshed before the base class compares it, so changes go out in the same
     * broadcast.
     */
    @Override
    public void broadcastChanges() {
        if (player instanceof ServerPlayer serverPlayer) {
            TotemSix.sync(serverPlayer, pos, data);
        }
        super.broadcastChanges();
    }

    /**
     * 64 is 8 squared, measured to the centre of the totem block.
     */
    @Override
    public boolean stillValid(Player player) {
        // The player must stay within 8 blocks of the totem centre, or the menu closes.
        return player.distanceToSqr(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D) <= 64.0D;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // There are no slots, so shift-clicking never moves anything.
        return ItemStack.EMPTY;
    }
}
