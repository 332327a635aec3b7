// Stand-in for Werewolves (1.21.1 line): the werewolf banner.
package de.teamlapen.werewolves.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class WerewolfVillageData {
    private WerewolfVillageData() {
    }

    /**
     * Plain banner; the mod's has patterns.
     */
    public static ItemStack createBanner(HolderLookup.Provider registries) {
        return new ItemStack(Items.BROWN_BANNER);
    }
}
