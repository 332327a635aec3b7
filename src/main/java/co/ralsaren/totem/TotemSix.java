/*
 * Adds a sixth totem tier on top of the Vampirism totem, keeping its state in the TotemStore
 * village compound keyed by the totem's packed position. Menu actions go through dispatch, where
 * handle claims the tier-six purchase, hire limit, buffs and debuffs and answers -1 for anything
 * the original totem logic should process. The purchase is paid in instalments: items move from
 * the inventory into PaidVI counters until every price is met, the gate agrees and the player's
 * lord rank and faction gear qualify. sync mirrors stored values into menu data, and effects and
 * ended run from the per-player tick.
 */
package co.ralsaren.totem;

import co.ralsaren.items.HolyGarlicTotemGate;
import co.ralsaren.warfare.WarfareFactions;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.entity.factions.FactionPlayerHandler;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class TotemSix {

    /**
     * Prices and items are parallel arrays: entry i of VI_PRICE is the count of VI_ITEMS[i] owed,
     * tracked in the village as PaidVI followed by i.
     */
    public static final int[] VI_PRICE = {1, 64, 3, 32, 12};
    public static final Item[] VI_ITEMS = {item("vampirism", "mother_core"), item("vampirism", "human_heart"), item("vampirism", "vampire_book"), item("vampirism", "vampire_blood_bottle"), item("vampirism", "blood_infused_iron_block")};

    private TotemSix() {
    }

    /**
     * Pads the upgrade table to six rows, adding a row of five zeros; tables that already have six
     * or more rows are returned as the same array.
     */
    public static int[][] extendUpgrades(int[][] vanilla) {
        if (vanilla.length >= 6) {
            return vanilla;
        }
        int[][] extended = Arrays.copyOf(vanilla, 6);
        extended[5] = new int[5];
        return extended;
    }

    /**
     * Pads to seven entries with 14 as the last; extendAdvanced does the same with 7, and longer
     * arrays pass through unchanged.
     */
    public static int[] extendNormal(int[] vanilla) {
        if (vanilla.length >= 7) {
            return vanilla;
        }
        int[] extended = Arrays.copyOf(vanilla, 7);
        extended[6] = 14;
        return extended;
    }

    public static int[] extendAdvanced(int[] vanilla) {
        if (vanilla.length >= 7) {
            return vanilla;
        }
        int[] extended = Arrays.copyOf(vanilla, 7);
        extended[6] = 7;
        return extended;
    }

    private static Item item(String namespace, String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(namespace, path));
    }

    /**
     * The true argument shows the text in the action bar rather than in chat.
     */
    static void notice(ServerPlayer player, String key) {
        player.displayClientMessage(Component.translatable("vco.totem." + key), true);
    }

    private static CompoundTag village(ServerLevel level, BlockPos pos) {
        return TotemStore.get(level).village(pos.asLong());
    }

    /**
     * Returns 0 when no totem block entity sits at pos, otherwise the stored Tier clamped to 0..6,
     * so a missing tag also reads as 0.
     */
    public static int level(ServerPlayer player, BlockPos pos) {
        if (!(player.serverLevel().getBlockEntity(pos) instanceof TotemBlockEntity)) {
            return 0;
        }
        return Math.clamp(village(player.serverLevel(), pos).getInt("Tier"), 0, 6);
    }

    public static void sync(ServerPlayer player, BlockPos pos, ContainerData data) {
        if (!(player.serverLevel().getBlockEntity(pos) instanceof TotemBlockEntity)) {
            return;
        }
        CompoundTag village = village(player.serverLevel(), pos);
        int level = Math.clamp(village.getInt("Tier"), 0, 6);
        // Slot 2 gets the tier capped at five and doubled: tier 3 writes 6, tiers 5 and 6 both
        // write 10, and only tier 6 also sets slot 4 to 21.
        data.set(2, Math.min(5, level) * 2);
        if (level == 6) {
            data.set(4, 21);
        }
        data.set(17, village.getInt("Buff3"));
        data.set(18, village.getInt("Debuff2"));
        // Counts commanders, both hired and not hired.
        data.set(19, count(village, false, TotemService.COMMANDER) + count(village, true, TotemService.COMMANDER));
        // Slots 20 to 24 carry the instalments paid so far toward each tier-six item, in VI_ITEMS
        // order.
        for (int index = 0; index < VI_PRICE.length; index++) {
            data.set(20 + index, village.getInt("PaidVI" + index));
        }
        // Slot 25 keeps the lowest bit of slot 7 when the player meets the lord and gear
        // requirements, and is 0 otherwise.
        data.set(25, data.get(7) & (equipment(player, WarfareFactions.faction(player)) ? 1 : 0));
    }

    /**
     * Counts guard entries whose Hired flag matches; a negative kind counts every kind.
     */
    private static int count(CompoundTag village, boolean hired, int kind) {
        int count = 0;
        CompoundTag guards = village.getCompound("Guards");
        for (String key : guards.getAllKeys()) {
            CompoundTag guard = guards.getCompound(key);
            if (guard.getBoolean("Hired") == hired && (kind < 0 || guard.getInt("Kind") == kind)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A non-negative answer from handle is final, with only 1 meaning accepted; otherwise the
     * original action runs, and after an accepted upgrade (id 10) the tier read beforehand is
     * compared with the new one to award advancements.
     */
    public static boolean dispatch(ServerPlayer player, BlockPos pos, int id) {
        int priced = handle(player, pos, id);
        if (priced >= 0) {
            return priced == 1;
        }
        int before = level(player, pos);
        boolean accepted = TotemService.actionOriginal(player, pos, id);
        if (accepted && id == 10) {
            awardIfNew(player, pos, before);
        }
        return accepted;
    }

    // Returns 1 when the action was handled, 0 when it was refused and -1 to fall back to the original action.
    public static int handle(ServerPlayer player, BlockPos pos, int id) {
        if (!(player.serverLevel().getBlockEntity(pos) instanceof TotemBlockEntity totem)) {
            return 0;
        }
        // Ids outside 10, 20 to 23 and 30 to 55 go straight to the original logic without the
        // faction check below.
        if (id != 10 && (id < 20 || id > 23) && (id < 30 || id > 55)) {
            return -1;
        }
        int faction = WarfareFactions.faction(player);
        // The player must have a faction and it must match the totem's controlling faction; a
        // player without one is refused.
        if (faction < 0 || faction != WarfareFactions.faction(totem.getControllingFaction())) {
            return 0;
        }
        TotemStore store = TotemStore.get(player.serverLevel());
        CompoundTag village = store.village(pos.asLong());
        int level = Math.clamp(village.getInt("Tier"), 0, 6);
        if (id == 10) {
            // Below tier 5 the upgrade is the original one; tier 6 is the cap, so a further
            // upgrade is refused.
            if (level < 5) {
                return -1;
            }
            if (level == 6) {
                return 0;
            }
            if (!equipment(player, faction)) {
                return 0;
            }
            // Each item takes only what is still missing and what the player holds, and payment is
            // stored even while the set stays incomplete; with price 64, 40 paid and 10 in the
            // inventory, 10 are taken, 50 are recorded and complete becomes false.
            boolean complete = true;
            for (int index = 0; index < VI_ITEMS.length; index++) {
                int paid = village.getInt("PaidVI" + index);
                int missing = Math.max(0, VI_PRICE[index] - paid);
                int taken = Math.min(missing, available(player, VI_ITEMS[index]));
                remove(player, VI_ITEMS[index], taken);
                village.putInt("PaidVI" + index, paid + taken);
                complete &= paid + taken >= VI_PRICE[index];
            }
            // The gate receives whether all prices are met and its result decides the upgrade;
            // equipment is checked again inside, and a failure keeps the deposits saved but
            // refuses the action.
            if (HolyGarlicTotemGate.gate(complete, player, faction)) {
                if (!equipment(player, faction)) {
                    store.setDirty();
                    return 0;
                }
                // Reaching tier 6 drops the PaidVI counters from the village so they are not kept
                // in the saved data.
                village.putInt("Tier", 6);
                for (int index = 0; index < VI_ITEMS.length; index++) {
                    village.remove("PaidVI" + index);
                }
                notice(player, "secret_upgraded");
                award(player, "royal_village");
            } else {
                notice(player, "deposited");
            }
            store.setDirty();
            return 1;
        }
        if (id >= 20 && id <= 23) {
            // Hiring (ids 20 to 23) is refused at tier 6 once ten hired guards of any kind exist;
            // in every other case the original hiring runs.
            if (level == 6 && count(village, true, -1) >= 10) {
                return 0;
            }
            return -1;
        }
        if (id < 30 || id > 47) {
            if (id >= 53 && id <= 55) {
                if (level != 6) {
                    return 0;
                }
                // Ids 53 to 55 store Debuff2 values 1 to 3 and ids 50 to 52 store Debuff values 1
                // to 3; each is refused when the other already holds that value, so this path
                // never sets them equal. Below tier 6, ids 50 to 52 fall back to the original
                // action while 53 to 55 are refused.
                int debuff = id - 52;
                if (village.getInt("Debuff") == debuff) {
                    return 0;
                }
                village.putInt("Debuff2", debuff);
                store.setDirty();
                return 1;
            }
            if (id >= 50 && id <= 52 && level == 6) {
                int debuff = id - 49;
                if (village.getInt("Debuff2") == debuff) {
                    return 0;
                }
                village.putInt("Debuff", debuff);
                store.setDirty();
                return 1;
            }
            return -1;
        }
        if (level != 6) {
            return -1;
        }
        // Buff ids map to a slot and a value from 1 to 4: 30 to 33 fill Buff1, 40 to 43 Buff2, 44
        // to 47 Buff3, and 34 to 39 fall back; id 42 gives slot 2, value 3.
        int slot;
        int value;
        if (id <= 33) {
            slot = 1;
            value = id - 29;
        } else if (id >= 40 && id <= 43) {
            slot = 2;
            value = id - 39;
        } else if (id >= 44 && id <= 47) {
            slot = 3;
            value = id - 43;
        } else {
            return -1;
        }
        if (slot == 3 && level < 6) {
            return 0;
        }
        String key = "Buff" + slot;
        // A value already held by another buff slot is refused, so this path never stores one buff
        // in two slots.
        for (int other = 1; other <= 3; other++) {
            if (other != slot && village.getInt("Buff" + other) == value) {
                return 0;
            }
        }
        village.putInt(key, value);
        store.setDirty();
        return 1;
    }

    private static boolean equipment(ServerPlayer player, int faction) {
        FactionPlayerHandler handler = FactionPlayerHandler.get(player);
        // Non-short-circuit & evaluates every check, and all must pass: lord level 5, lord faction
        // equal to the current faction, the player's warfare faction equal to faction, and that
        // faction's required gear.
        return Objects.equals(handler.getLordLevel(), 5)
                & Objects.equals(handler.getLordFaction(), handler.getCurrentFaction())
                & Objects.equals(WarfareFactions.faction(player), faction)
                & requiredFactionEquipment(player, faction);
    }

    /**
     * Only the main inventory list is scanned, so armour and off-hand stacks are neither counted
     * nor taken.
     */
    static int available(ServerPlayer player, Item item) {
        int count = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Shrinks matching stacks in inventory order until amount is used up; handle caps amount with
     * available, so the whole amount is found.
     */
    static void remove(ServerPlayer player, Item item, int amount) {
        for (ItemStack stack : player.getInventory().items) {
            if (amount <= 0) {
                break;
            }
            if (stack.is(item)) {
                int taken = Math.min(amount, stack.getCount());
                stack.shrink(taken);
                amount -= taken;
            }
        }
        player.getInventory().setChanged();
    }

    public static void awardIfNew(ServerPlayer player, BlockPos pos, int before) {
        int after = level(player, pos);
        // Awards every threshold crossed in one step: going from 0 to 5 grants both advancements,
        // while 5 to 6 grants none.
        if (before < 1 && after >= 1) {
            award(player, "improved_totem");
        }
        if (before < 5 && after >= 5) {
            award(player, "impregnable_village");
        }
    }

    private static void award(ServerPlayer player, String path) {
        // Advancements missing from the server's list are skipped; the criterion awarded is named
        // upgrade.
        AdvancementHolder advancement = player.getServer().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("vco_hunter_raids", path));
        if (advancement != null) {
            player.getAdvancements().award(advancement, "upgrade");
        }
    }

    public static void raid(TotemBlockEntity block) {
    }

    public static void ended(TotemBlockEntity block) {
        // Runs only while no faction is capturing the totem, and it clears and saves the
        // VIReplenished flag only when the flag was set.
        if (!(block.getLevel() instanceof ServerLevel level) || block.getCapturingFaction() != null) {
            return;
        }
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(block.getBlockPos().asLong());
        if (village.getBoolean("VIReplenished")) {
            village.putBoolean("VIReplenished", false);
            store.setDirty();
        }
    }

    public static void effects(TotemBlockEntity block) {
        // Effects apply only during a capture started by bad omen, at a tier-six village.
        if (!(block.getLevel() instanceof ServerLevel level) || block.getCapturingFaction() == null || !block.isRaidTriggeredByBadOmen()) {
            return;
        }
        CompoundTag village = village(level, block.getBlockPos());
        if (village.getInt("Tier") != 6) {
            return;
        }
        CompoundTag guards = village.getCompound("Guards");
        for (String key : guards.getAllKeys()) {
            try {
                // Guard keys that are not valid UUIDs throw IllegalArgumentException and are
                // skipped; guards that are not loaded, are dead or belong to another faction get
                // no buff.
                if (level.getEntity(UUID.fromString(key)) instanceof Mob guard && guard.isAlive()
                        && WarfareFactions.faction(guard) == WarfareFactions.faction(block.getControllingFaction())) {
                    TotemService.effect(guard, TotemService.BUFFS, village.getInt("Buff3"));
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        // The raid key combines the dimension with the packed position, so it must be built
        // exactly as it was when the raiders were tagged.
        String raid = level.dimension().location() + ":" + block.getBlockPos().asLong();
        // Raiders inside the village area are matched by the aggressor flag and this totem's raid
        // key, and each match receives the Debuff2 effect.
        for (Mob raider : level.getEntitiesOfClass(Mob.class, block.getVillageArea())) {
            CompoundTag data = WarfareFactions.tag(raider);
            if (data.getBoolean("vco_raid_aggressor") && raid.equals(data.getString("vco_raid_key"))) {
                TotemService.effect(raider, TotemService.DEBUFFS, village.getInt("Debuff2"));
            }
        }
    }

    private static boolean hasEquipmentItem(ServerPlayer player, EquipmentSlot slot, String namespace, String path) {
        return player.getItemBySlot(slot).is(item(namespace, path));
    }

    /**
     * Factions 0, 1 and 2 each need a chest and off-hand setup, with faction 1 needing an empty
     * off-hand; any other faction never qualifies.
     */
    private static boolean requiredFactionEquipment(ServerPlayer player, int faction) {
        if (faction == 0) {
            return hasEquipmentItem(player, EquipmentSlot.CHEST, "vampirism", "hunter_coat_chest_ultimate")
                    & hasEquipmentItem(player, EquipmentSlot.OFFHAND, "vampirism", "crucifix_ultimate");
        }
        if (faction == 1) {
            return vampireCloak(player) & player.getItemBySlot(EquipmentSlot.OFFHAND).isEmpty();
        }
        if (faction == 2) {
            return hasEquipmentItem(player, EquipmentSlot.CHEST, "werewolves", "white_pelt_chestplate")
                    & hasEquipmentItem(player, EquipmentSlot.OFFHAND, "werewolves", "werewolf_minion_upgrade_special");
        }
        return false;
    }

    /**
     * Accepts any vampirism chest item whose path starts with vampire_cloak or
     * vampire_clothing_chest.
     */
    private static boolean vampireCloak(ServerPlayer player) {
        Item item = player.getItemBySlot(EquipmentSlot.CHEST).getItem();
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(item);
        if (!"vampirism".equals(key.getNamespace())) {
            return false;
        }
        if (key.getPath().startsWith("vampire_cloak")) {
            return true;
        }
        return key.getPath().startsWith("vampire_clothing_chest");
    }
}
