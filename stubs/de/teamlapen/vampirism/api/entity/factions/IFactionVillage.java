// Stand-in for Vampirism (1.21.1 line): a faction's village data.
package de.teamlapen.vampirism.api.entity.factions;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface IFactionVillage {
    ItemStack getBanner(HolderLookup.Provider registries);
}
