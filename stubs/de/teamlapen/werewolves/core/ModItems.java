// Stand-in for Werewolves (1.21.1 line): the items the mod names by id.
package de.teamlapen.werewolves.core;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ModItems {
    static {
        // Registers on class load; the mod uses a DeferredRegister.
        for (String name : new String[]{"white_pelt_chestplate", "werewolf_minion_upgrade_special"}) {
            Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("werewolves", name), new Item(new Item.Properties()));
        }
    }

    private ModItems() {
    }
}
