// Stand-in for Vampirism (1.21.1 line): the hunter crossbows.
package de.teamlapen.vampirism.items.crossbow;

import net.minecraft.world.item.CrossbowItem;

public class VampirismCrossbowItem extends CrossbowItem {
    public VampirismCrossbowItem(Properties properties) {
        super(properties);
    }
}
