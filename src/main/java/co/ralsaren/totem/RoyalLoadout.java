package co.ralsaren.totem;

import co.ralsaren.warfare.WarfareFactions;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Dresses guards of a tier-6 village in their faction's royal chest piece, the same pieces the
 * tier-6 equipment rule asks of the player.
 */
public final class RoyalLoadout {

    private RoyalLoadout() {
    }

    /**
     * Only the chest slot is set here, and max health is not touched.
     */
    public static void onJoin(Mob mob) {
        if (!royal(mob)) {
            return;
        }
        Item piece = piece(mob);
        if (piece != null && !mob.getItemBySlot(EquipmentSlot.CHEST).is(piece)) {
            mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(piece));
        }
    }

    /**
     * A royal guard without its piece is one whose village reached tier 6 after it joined, so it
     * is dressed and raised to the royal health here, once.
     */
    public static void tickEntity(Entity entity) {
        // Runs on every 20th tick of the entity, which is once a second at 20 ticks per second.
        if (entity.tickCount % 20 != 0 || !(entity instanceof Mob mob) || !royal(mob)) {
            return;
        }
        Item piece = piece(mob);
        // The chest piece is the only marker, so a guard whose chest is swapped out is dressed and
        // fully healed again.
        if (piece == null || mob.getItemBySlot(EquipmentSlot.CHEST).is(piece)) {
            return;
        }
        mob.setItemSlot(EquipmentSlot.CHEST, new ItemStack(piece));
        TotemService.royalHealth(mob, true);
    }

    private static boolean royal(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) {
            return false;
        }
        CompoundTag tag = WarfareFactions.tag(mob);
        // Looking up the home creates an empty record for it if none exists. Only a tier of
        // exactly 6 counts.
        return tag.contains("vco_totem_home") && TotemStore.get(level).village(tag.getLong("vco_totem_home")).getInt("Tier") == 6;
    }

    private static Item piece(Mob mob) {
        return switch (WarfareFactions.faction(mob)) {
            case 0 -> item("vampirism", "hunter_coat_chest_ultimate");
            case 1 -> item("vampirism", "vampire_cloak_red_black");
            case 2 -> item("werewolves", "white_pelt_chestplate");
            // Factionless mobs get null and are left undressed.
            default -> null;
        };
    }

    private static Item item(String namespace, String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }
}
