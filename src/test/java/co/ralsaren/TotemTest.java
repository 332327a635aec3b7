/*
 * Tests the village totem's menu and the purchases behind its buttons, reading results from
 * printed lines, the player's inventory and the village record in TotemStore. The tests set the
 * record's Tier directly to reach each case. Button 10 buys the next tier, 20 to 23 hire guards,
 * and buttons from 30 fill buff and debuff slots. Further tests check how guards treat factions,
 * how guard records change on death, and the effects a royal village's capture gives.
 */
package co.ralsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class TotemTest extends ServerFixture {
    private static final BlockPos POS = new BlockPos(0, 64, 5);
    private static final String PLACE = "place 0 64 5 vampirism:totem_top hunter";
    private static final String EMERALD = "minecraft:emerald";
    private static final String HEART = "vampirism:human_heart";

    @Test
    void onlyAMainHandClickOnATotemOpensTheMenu() {
        run(PLACE, "place 3 64 0 minecraft:bell");
        // An off-hand click on the totem is cancelled and opens no menu.
        PlayerInteractEvent.RightClickBlock offHand = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(server.player, InteractionHand.OFF_HAND, POS));
        assertTrue(offHand.isCanceled());
        assertNull(server.player.containerMenu);
        // A bell click prints no menu line.
        assertTrue(run("click 3 64 0").stream().noneMatch(line -> line.startsWith("[menu]")));
        assertTrue(run("click 0 64 5").contains("[menu] opened Village Totem at 0 64 5"));
    }

    @Test
    void baseTiersTakeTheWholePriceOrNothingAndAwardTiersOneAndFive() {
        run(PLACE, "faction vampire", "click 0 64 5", "give " + EMERALD + " 16");
        // A vampire player is refused on a hunter totem and keeps all 16 emeralds.
        assertTrue(run("button 10").contains("[button] 10 refused"));
        assertEquals(16, held(EMERALD));
        // As a hunter, the 16 emeralds buy tier 1 and the improved_totem advancement.
        List<String> out = run("faction hunter", "button 10");
        assertTrue(out.contains("[advancement] vco_hunter_raids:improved_totem"), out.toString());
        assertEquals(0, held(EMERALD));
        assertEquals(1, village(POS).getInt("Tier"));

        village(POS).putInt("Tier", 4);
        // Tier 5's price is emeralds, iron, gold, diamonds and netherite; without the netherite,
        // nothing at all is taken.
        out = run("give " + EMERALD + " 64", "give minecraft:iron_ingot 64", "give minecraft:gold_ingot 32", "give minecraft:diamond 8", "button 10");
        assertTrue(out.contains("[button] 10 refused") && held(EMERALD) == 64 && held("minecraft:diamond") == 8, out.toString());
        out = run("give minecraft:netherite_ingot", "button 10");
        assertTrue(out.contains("[advancement] vco_hunter_raids:impregnable_village"), out.toString());
        assertEquals(5, village(POS).getInt("Tier"));
        // The given amounts are exactly tier 5's price, so every main slot ends empty.
        assertTrue(server.player.getInventory().items.stream().allMatch(ItemStack::isEmpty));
    }

    @Test
    void theSixthTierTakesWhatIsOwedAcrossClicksAndNeedsLordEquipmentAndHolyGarlic() {
        run(PLACE, "faction hunter 5", "click 0 64 5", "wear chest vampirism:hunter_coat_chest_ultimate", "give vampirism:mother_core", "give " + HEART + " 70");
        village(POS).putInt("Tier", 5);
        // Refused while no crucifix is in the off hand.
        assertTrue(run("button 10").contains("[button] 10 refused"));
        // The crucifix alone is not enough once faction is given without its second argument.
        assertTrue(run("wear offhand vampirism:crucifix_ultimate", "faction hunter", "button 10").contains("[button] 10 refused"));
        // Refusals take no hearts.
        assertEquals(70, held(HEART));

        List<String> out = run("faction hunter 5", "button 10");
        // data 20..24 are the paid amounts, 25 the equipment flag
        assertTrue(out.getLast().endsWith(", 1, 64, 0, 0, 0, 0]"), out.toString());
        // This click took 64 of the 70 hearts and the mother core, and the paid amounts remain in
        // the menu data for later clicks.
        assertEquals(6, held(HEART));

        out = run("give vampirism:vampire_book 3", "give vampirism:vampire_blood_bottle 32", "give vampirism:blood_infused_iron_block 12", "button 10");
        // The next click adds 3 books, 32 bottles and 12 blocks to the paid amounts, but without
        // holy garlic in the hotbar the tier stays at 5.
        assertTrue(out.contains("[chat] A holy garlic is required in the hotbar") && out.getLast().endsWith(", 1, 64, 3, 32, 12, 0]"), out.toString());
        assertEquals(5, village(POS).getInt("Tier"));

        out = run("give vco_hunter_patrols:holy_garlic", "button 10");
        // With everything else paid, the holy garlic completes tier 6. The PaidVI entries are
        // cleared, the garlic is used up and no further hearts are taken.
        assertTrue(out.contains("[advancement] vco_hunter_raids:royal_village"), out.toString());
        assertEquals(6, village(POS).getInt("Tier"));
        assertFalse(village(POS).getAllKeys().stream().anyMatch(key -> key.startsWith("PaidVI")));
        assertEquals(0, held("vco_hunter_patrols:holy_garlic"));
        assertEquals(6, held(HEART));
    }

    @Test
    void hiringSpawnsRecordedGuardsOfTheVillagesFactionWithinTheTierCaps() {
        run(PLACE, "faction hunter", "click 0 64 5");
        // Indexed by tier, with advanced hires counted before normal ones.
        int[] advanced = {0, 0, 1, 2, 3, 5, 7};
        // at tier 6 the normal cap of 14 gives way to ten hired in total
        int[] normal = {0, 2, 4, 6, 8, 10, 3};
        for (int tier = 0; tier <= 6; tier++) {
            village(POS).putInt("Tier", tier);
            // Clearing Guards lets each tier's caps start from zero; guards hired at earlier tiers
            // are no longer counted.
            village(POS).remove("Guards");
            assertEquals(advanced[tier], hires(22), "advanced at tier " + tier);
            assertEquals(normal[tier], hires(20), "normal at tier " + tier);
        }
        CompoundTag guards = village(POS).getCompound("Guards");
        // Only tier 6's hires remain recorded: 7 advanced plus 3 normal.
        assertEquals(10, guards.getAllKeys().size());
        for (String uuid : guards.getAllKeys()) {
            Mob guard = (Mob) server.level.getEntity(UUID.fromString(uuid));
            int kind = guards.getCompound(uuid).getInt("Kind");
            assertTrue(guards.getCompound(uuid).getBoolean("Hired"));
            // Kinds 2 and up are advanced hunters and the rest basic hunters, and every guard
            // stores its totem position as vco_totem_home.
            assertEquals(kind >= 2 ? AdvancedHunterEntity.class : BasicHunterEntity.class, guard.getClass());
            assertEquals(POS.asLong(), guard.getPersistentData().getLong("vco_totem_home"));
        }

        BlockPos other = new BlockPos(0, 64, -5);
        run("place 0 64 -5 vampirism:totem_top vampire", "faction vampire", "click 0 64 -5");
        village(other).putInt("Tier", 1);
        run("button 20");
        // A tier 1 vampire totem hires a basic vampire, so the guard type follows the village's
        // faction.
        assertEquals(1, entities(BasicVampireEntity.class).size());
    }

    @Test
    void buffAndDebuffSlotsUnlockByTierAndNeverRepeatAValue() {
        run(PLACE, "faction hunter", "click 0 64 5");
        // "tier button outcome", in order
        String[] steps = {"1 30 refused", "2 50 refused", "2 30 accepted", "3 41 refused", "3 50 accepted", "4 40 refused", "4 41 accepted",
            "5 46 refused", "5 54 refused", "6 45 refused", "6 47 accepted", "6 53 refused", "6 55 accepted", "5 52 refused", "6 52 refused",
            "6 51 accepted", "6 33 refused"};
        // Each step sets Tier before pressing, so a button can be refused at one tier and accepted
        // at a higher one, as 30 is at tiers 1 and 2 and 41 at tiers 3 and 4.
        for (String step : steps) {
            String[] parts = step.split(" ");
            village(POS).putInt("Tier", Integer.parseInt(parts[0]));
            assertTrue(run("button " + parts[1]).contains("[button] " + parts[1] + " " + parts[2]), step);
        }
        CompoundTag village = village(POS);
        assertEquals(List.of(1, 2, 4, 2, 3), List.of(village.getInt("Buff1"), village.getInt("Buff2"), village.getInt("Buff3"),
                village.getInt("Debuff"), village.getInt("Debuff2")));
    }

    @Test
    void guardsSpareTheirOwnFactionGetRoyalHealthAndLeaveTheRecordWhenDead() {
        run(PLACE, "faction hunter", "click 0 64 5");
        village(POS).putInt("Tier", 2);
        // Buttons 20 and 23 at tier 2 and 21 at tier 6 hire the guards the list below reads as
        // plain, commander and royal.
        run("button 20", "button 23");
        village(POS).putInt("Tier", 6);
        run("button 21");
        List<Mob> guards = entities(Mob.class);
        Mob plain = guards.get(0);
        Mob commander = guards.get(1);
        Mob royal = guards.get(2);
        // Max health is 20 for plain, 60 for commander and 40 for royal, and only the royal guard
        // wears the ultimate hunter coat.
        assertEquals(List.of(20.0F, 60.0F, 40.0F), List.of(plain.getMaxHealth(), commander.getMaxHealth(), royal.getMaxHealth()));
        assertTrue(plain.getItemBySlot(EquipmentSlot.CHEST).isEmpty());
        assertEquals(item("vampirism:hunter_coat_chest_ultimate"), royal.getItemBySlot(EquipmentSlot.CHEST).getItem());

        Mob vampire = ModEntities.VAMPIRE.get().create(server.level, null, POS, MobSpawnType.EVENT, false, false);
        server.level.addFreshEntity(vampire);
        int id = plain.getId();
        List<String> out = run("target " + id + " " + server.player.getId(), "target " + id + " " + commander.getId(),
                "hit " + id + " " + commander.getId(), "target " + id + " " + vampire.getId());
        // A guard targets neither the hunter player nor a fellow guard and deals a fellow guard no
        // damage, but it does target the vampire.
        assertEquals(List.of("[target] #" + id + " -> none", "[target] #" + id + " -> none", "[hit] #" + id + " -> #" + commander.getId() + " no damage",
                "[target] #" + id + " -> #" + vampire.getId()), out);

        run("kill " + commander.getId());
        // A dead guard's entry leaves Guards, while living guards stay recorded.
        assertFalse(village(POS).getCompound("Guards").contains(commander.getUUID().toString()));
        assertTrue(village(POS).getCompound("Guards").contains(royal.getUUID().toString()));
    }

    @Test
    void aBadOmenCaptureOfARoyalVillageBuffsGuardsAndWeakensRaiders() {
        run(PLACE, "faction hunter", "click 0 64 5");
        CompoundTag village = village(POS);
        village.putInt("Tier", 5);
        village.putInt("Buff3", 3);
        village.putInt("Debuff2", 2);
        village.putBoolean("VIReplenished", true);
        run("button 20", "tick 20");
        // An ordinary 20 ticks clear VIReplenished.
        assertFalse(village.getBoolean("VIReplenished"));

        village.putBoolean("VIReplenished", true);
        run("effect vampire 0", "tick 180");
        // A capture at tier 5 sets VIReplenished again but gives no resistance or slowness.
        assertTrue(village.getBoolean("VIReplenished"));
        Mob guard = entities(Mob.class).getFirst();
        assertTrue(entities(Mob.class).stream().noneMatch(mob -> mob.hasEffect(MobEffects.DAMAGE_RESISTANCE) || mob.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)));

        village.putInt("Tier", 6);
        run("tick 20");
        // At tier 6 the next 20 ticks give guards resistance and raiders slowness, never the
        // reverse.
        assertTrue(guard.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        assertFalse(guard.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        List<BasicVampireEntity> raiders = entities(BasicVampireEntity.class);
        assertFalse(raiders.isEmpty());
        for (BasicVampireEntity raider : raiders) {
            assertTrue(raider.getPersistentData().getBoolean("vco_raid_aggressor"));
            assertTrue(raider.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
            assertFalse(raider.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        }
    }

    /**
     * Presses the button, then the one after it, in turn until one is refused; returns how many were accepted.
     */
    private int hires(int first) {
        int accepted = 0;
        // accepted % 2 alternates between first and first + 1, and the 20 cap ends the loop if
        // nothing is ever refused. For example, hires(20) at tier 1 has 20 and 21 accepted, then
        // 20 refused, and returns 2.
        while (accepted < 20 && run("button " + (first + accepted % 2)).contains("[button] " + (first + accepted % 2) + " accepted")) {
            accepted++;
        }
        return accepted;
    }

    private int held(String id) {
        Item item = item(id);
        // Sums counts over the 36 main slots only, so armour and the off hand are not counted.
        return server.player.getInventory().items.stream().filter(stack -> stack.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    private static Item item(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }
}
