// Stand-in for Vampirism (1.21.1 line): the items the mod names, by field or by id.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.items.crossbow.VampirismCrossbowItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;

public final class ModItems {
    public static final DeferredItem<Item> HUNTER_COAT_CHEST_ULTIMATE = register("hunter_coat_chest_ultimate", new Item(new Item.Properties()));
    public static final DeferredItem<VampirismCrossbowItem> ENHANCED_DOUBLE_CROSSBOW = register("enhanced_double_crossbow", new VampirismCrossbowItem(new Item.Properties()));
    public static final DeferredItem<Item> HUNTER_AXE_ENHANCED = register("hunter_axe_enhanced", new Item(new Item.Properties()));
    public static final DeferredItem<Item> VAMPIRE_CLOAK_BLACK_BLUE = register("vampire_cloak_black_blue", new Item(new Item.Properties()));
    public static final DeferredItem<Item> VAMPIRE_CLOAK_BLACK_RED = register("vampire_cloak_black_red", new Item(new Item.Properties()));
    public static final DeferredItem<Item> VAMPIRE_CLOAK_BLACK_WHITE = register("vampire_cloak_black_white", new Item(new Item.Properties()));
    public static final DeferredItem<Item> VAMPIRE_CLOAK_RED_BLACK = register("vampire_cloak_red_black", new Item(new Item.Properties()));
    public static final DeferredItem<Item> VAMPIRE_CLOAK_WHITE_BLACK = register("vampire_cloak_white_black", new Item(new Item.Properties()));

    static {
        for (String name : new String[]{"mother_core", "human_heart", "vampire_book", "vampire_blood_bottle", "blood_infused_iron_block", "crucifix_ultimate"}) {
            register(name, new Item(new Item.Properties()));
        }
    }

    private ModItems() {
    }

    /**
     * Registers the item at once when this class loads and returns a holder for the id, whereas
     * the mod registers through a DeferredRegister.
     */
    private static <T extends Item> DeferredItem<T> register(String name, T item) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("vampirism", name);
        Registry.register(BuiltInRegistries.ITEM, id, item);
        return DeferredItem.createItem(id);
    }
}
