package co.ralsaren.totem;

import co.ralsaren.warfare.WarfareFactions;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;
import de.teamlapen.vampirism.core.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The base five totem tiers: upgrades, guard hiring and the buff and debuff slots that TotemSix
 * falls back to.
 */
public final class TotemService {

    /**
     * Row n is the price of going from tier n to n + 1, by index of PRICE_ITEMS.
     */
    public static final int[][] UPGRADES = TotemSix.extendUpgrades(new int[][]{{16, 0, 0, 0, 0}, {32, 16, 0, 0, 0}, {32, 32, 8, 0, 0}, {64, 32, 16, 4, 0}, {64, 64, 32, 8, 1}});
    /**
     * The order matches the UPGRADES columns. For example, going from tier 2 to 3 costs 32
     * emeralds, 32 iron and 8 gold.
     */
    public static final Item[] PRICE_ITEMS = {Items.EMERALD, Items.IRON_INGOT, Items.GOLD_INGOT, Items.DIAMOND, Items.NETHERITE_INGOT};
    /**
     * Hired guard caps by tier: NORMAL for kinds 0 and 1, ADVANCED for kinds 2 and 3.
     */
    public static final int[] NORMAL = TotemSix.extendNormal(new int[]{0, 2, 4, 6, 8, 10});
    /**
     * hire reads both arrays at the clamped tier, up to 6, so they need at least seven entries. In
     * the base table, tier 3 allows 6 normal and 2 advanced guards.
     */
    public static final int[] ADVANCED = TotemSix.extendAdvanced(new int[]{0, 0, 1, 2, 3, 5});
    /**
     * Slot values 1..n pick entry n - 1; 0 means the slot is empty.
     */
    public static final List<Holder<MobEffect>> BUFFS = List.of(MobEffects.REGENERATION, MobEffects.DAMAGE_BOOST, MobEffects.DAMAGE_RESISTANCE, MobEffects.MOVEMENT_SPEED);
    /**
     * Debuff values 1..3 follow the same rule as BUFFS.
     */
    public static final List<Holder<MobEffect>> DEBUFFS = List.of(MobEffects.WEAKNESS, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.POISON);

    /**
     * Kind 3 is also an advanced kind, so a commander counts against the ADVANCED cap.
     */
    static final int COMMANDER = 3;

    private TotemService() {
    }

    public static boolean actionOriginal(ServerPlayer player, BlockPos pos, int id) {
        ServerLevel level = player.serverLevel();
        if (!(level.getBlockEntity(pos) instanceof TotemBlockEntity totem)) {
            return false;
        }
        int faction = WarfareFactions.faction(player);
        // A factionless player, or a totem with no controlling faction, is refused every action.
        if (faction < 0 || faction != WarfareFactions.faction(totem.getControllingFaction())) {
            return false;
        }
        TotemStore store = TotemStore.get(level);
        CompoundTag village = store.village(pos.asLong());
        // Clamping keeps an out-of-range saved tier from indexing past the tables.
        int tier = Math.clamp(village.getInt("Tier"), 0, 6);
        // Button ids: 10 upgrades; 20..23 hire kinds 0..3; 30..33 and 40..43 pick values 1..4 for
        // buff slots 1 and 2; 50..52 pick debuff 1..3. For example, 42 puts value 3, resistance,
        // in slot 2.
        if (id == 10) {
            return upgrade(player, store, village, tier);
        }
        if (id >= 20 && id <= 23) {
            return hire(player, pos, store, village, tier, faction, id - 20);
        }
        if (id >= 30 && id <= 33) {
            return buff(store, village, 1, id - 29, tier >= 2);
        }
        if (id >= 40 && id <= 43) {
            return buff(store, village, 2, id - 39, tier >= 4);
        }
        if (id >= 50 && id <= 52) {
            int debuff = id - 49;
            // The primary debuff may not repeat the one held in Debuff2.
            if (tier < 3 || village.getInt("Debuff2") == debuff) {
                return false;
            }
            village.putInt("Debuff", debuff);
            store.setDirty();
            return true;
        }
        return false;
    }

    /**
     * The whole price is taken at once or nothing is; tier 5 and above are left to TotemSix.
     */
    private static boolean upgrade(ServerPlayer player, TotemStore store, CompoundTag village, int tier) {
        if (tier >= 5) {
            return false;
        }
        int[] price = UPGRADES[tier];
        for (int index = 0; index < PRICE_ITEMS.length; index++) {
            if (TotemSix.available(player, PRICE_ITEMS[index]) < price[index]) {
                TotemSix.notice(player, "missing_items");
                return false;
            }
        }
        for (int index = 0; index < PRICE_ITEMS.length; index++) {
            TotemSix.remove(player, PRICE_ITEMS[index], price[index]);
        }
        village.putInt("Tier", tier + 1);
        store.setDirty();
        TotemSix.notice(player, "upgraded");
        return true;
    }

    /**
     * The guard's record is written before addFreshEntity, so the join hooks already find its kind
     * and village.
     */
    private static boolean hire(ServerPlayer player, BlockPos pos, TotemStore store, CompoundTag village, int tier, int faction, int kind) {
        boolean advanced = kind >= 2;
        int cap = advanced ? ADVANCED[tier] : NORMAL[tier];
        if (hired(village, advanced) >= cap) {
            TotemSix.notice(player, "guard_limit");
            return false;
        }
        ServerLevel level = player.serverLevel();
        // The guard appears on the top block two blocks east of the totem.
        BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.offset(2, 0, 0));
        Mob guard = guardType(faction, advanced).create(level, null, surface, MobSpawnType.MOB_SUMMONED, false, false);
        // A failed create leaves no record and takes no slot.
        if (guard == null) {
            return false;
        }
        // The home tag is what RoyalLoadout, FactionAwareSupport and the health methods use to
        // find the village.
        WarfareFactions.tag(guard).putLong("vco_totem_home", pos.asLong());
        guard.setPersistenceRequired();
        // getCompound hands back a detached empty tag when Guards is absent, so it is put into the
        // record first.
        CompoundTag guards = village.getCompound("Guards");
        if (!village.contains("Guards")) {
            village.put("Guards", guards);
        }
        CompoundTag record = new CompoundTag();
        record.putBoolean("Hired", true);
        record.putInt("Kind", kind);
        guards.put(guard.getUUID().toString(), record);
        store.setDirty();
        level.addFreshEntity(guard);
        TotemSix.notice(player, "hired");
        return true;
    }

    private static EntityType<? extends Mob> guardType(int faction, boolean advanced) {
        return switch (faction) {
            case 0 -> advanced ? ModEntities.ADVANCED_HUNTER.get() : ModEntities.HUNTER.get();
            case 1 -> advanced ? ModEntities.ADVANCED_VAMPIRE.get() : ModEntities.VAMPIRE.get();
            // Faction 2 and any other value fall through to werewolves. actionOriginal only passes
            // 0 to 2.
            default -> advanced ? AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get() : de.teamlapen.werewolves.core.ModEntities.WEREWOLF_BEAST.get();
        };
    }

    private static int hired(CompoundTag village, boolean advanced) {
        int count = 0;
        CompoundTag guards = village.getCompound("Guards");
        for (String key : guards.getAllKeys()) {
            CompoundTag guard = guards.getCompound(key);
            // A record with no Kind reads 0 and counts as normal.
            if (guard.getBoolean("Hired") && (guard.getInt("Kind") >= 2) == advanced) {
                count++;
            }
        }
        return count;
    }

    /**
     * A value already held by another buff slot is refused, as TotemSix does for its slots.
     */
    private static boolean buff(TotemStore store, CompoundTag village, int slot, int value, boolean unlocked) {
        if (!unlocked) {
            return false;
        }
        // Slot 3 is checked too, though only slots 1 and 2 are set here.
        for (int other = 1; other <= 3; other++) {
            if (other != slot && village.getInt("Buff" + other) == value) {
                return false;
            }
        }
        village.putInt("Buff" + slot, value);
        store.setDirty();
        return true;
    }

    public static void effect(Mob mob, List<Holder<MobEffect>> table, int value) {
        if (value < 1 || value > table.size()) {
            return;
        }
        // 60 ticks is 3 seconds at level I, so the effect lapses unless it is applied again.
        mob.addEffect(new MobEffectInstance(table.get(value - 1), 60, 0));
    }

    /**
     * A guard of a tier-6 village gets 40 max health, or 60 as a commander, so calling this after
     * commanderHealth never lowers a commander.
     */
    public static void royalHealth(Mob mob, boolean heal) {
        CompoundTag village = village(mob);
        if (village == null || village.getInt("Tier") != 6) {
            return;
        }
        maxHealth(mob, kind(village, mob) == COMMANDER ? 60.0D : 40.0D, heal);
    }

    public static void commanderHealth(Mob mob, boolean heal) {
        CompoundTag village = village(mob);
        // Unlike royalHealth, this applies at any tier.
        if (village == null || kind(village, mob) != COMMANDER) {
            return;
        }
        maxHealth(mob, 60.0D, heal);
    }

    /**
     * The base value is set, not added to, so a repeated call changes nothing.
     */
    private static void maxHealth(Mob mob, double value, boolean heal) {
        AttributeInstance attribute = mob.getAttribute(Attributes.MAX_HEALTH);
        if (attribute == null) {
            return;
        }
        attribute.setBaseValue(value);
        if (heal) {
            // Healing fills health to the new maximum. Without it, current health is left as it
            // is.
            mob.setHealth(mob.getMaxHealth());
        }
    }

    /**
     * Null for anything that is not a guard on the server.
     */
    private static CompoundTag village(Mob mob) {
        if (!(mob.level() instanceof ServerLevel level)) {
            return null;
        }
        // Looking up the home creates and keeps an empty record when the totem has none yet.
        CompoundTag tag = WarfareFactions.tag(mob);
        if (!tag.contains("vco_totem_home")) {
            return null;
        }
        return TotemStore.get(level).village(tag.getLong("vco_totem_home"));
    }

    private static int kind(CompoundTag village, Mob mob) {
        // A guard with no record reads kind 0, so it is never treated as a commander.
        return village.getCompound("Guards").getCompound(mob.getUUID().toString()).getInt("Kind");
    }
}
