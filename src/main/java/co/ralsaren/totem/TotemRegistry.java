/*
 * Registers the mod's items and the totem menu type on the mod bus during registry setup. MENU
 * stays null until the menu registry callback runs, and its factory rebuilds a TotemMenu from the
 * block position the server sent with the open request.
 */
package co.ralsaren.totem;

import co.ralsaren.items.VcoItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "vco_hunter_patrols", bus = EventBusSubscriber.Bus.MOD)
public final class TotemRegistry {

    public static MenuType<TotemMenu> MENU;

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        VcoItems.register(event);
        event.register(Registries.MENU, helper -> {
            MENU = IMenuTypeExtension.create((id, inventory, buffer) -> new TotemMenu(id, inventory, buffer.readBlockPos()));
            helper.register(ResourceLocation.fromNamespaceAndPath("vco_hunter_patrols", "village_totem"), MENU);
        });
    }
}
