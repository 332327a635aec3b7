// Stand-in for Minecraft 1.21.1: a menu open on the server.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final List<ContainerData> data = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    protected void addDataSlots(ContainerData values) {
        data.add(values);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * Does nothing in this stub, unlike Minecraft, which sends changed slots and data values to
     * the menu's listeners.
     */
    public void broadcastChanges() {
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    public void removed(Player player) {
    }

    // stand-in only: the values the client would see
    public List<Integer> dataValues() {
        List<Integer> values = new ArrayList<>();
        for (ContainerData each : data) {
            for (int i = 0; i < each.getCount(); i++) {
                values.add(each.get(i));
            }
        }
        return values;
    }
}
