/*
 * Checks the golden garlic feature by driving the server with text commands through run and
 * reading the lines they print. It covers start-up registration, one golden garlic turning holy
 * after an altar click and 400 ticks, the drop when no slot is free, the cases that convert
 * nothing, and usage lines for bad commands.
 */
package co.ralsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.ralsaren.items.GoldenGarlicItem;
import co.ralsaren.totem.TotemRegistry;
import co.ralsaren.werewolves.AdvancedWerewolfRegistry;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class GarlicTest extends ServerFixture {
    private static final String GOLDEN = "vco_hunter_patrols:golden_garlic";
    private static final String HOLY = "vco_hunter_patrols:holy_garlic";

    @Test
    void startUpRegistersTheItemsMenuAndWerewolf() {
        assertInstanceOf(GoldenGarlicItem.class, BuiltInRegistries.ITEM.get(ResourceLocation.parse(GOLDEN)));
        // The item registry falls back to its default entry for an unknown id, and that entry's
        // key differs, so this round trip passes only if holy garlic is registered.
        assertEquals(ResourceLocation.parse(HOLY), BuiltInRegistries.ITEM.getKey(BuiltInRegistries.ITEM.get(ResourceLocation.parse(HOLY))));
        assertEquals(TotemRegistry.MENU, BuiltInRegistries.MENU.get(ResourceLocation.parse("vco_hunter_patrols:village_totem")));
        assertEquals(AdvancedWerewolfRegistry.ADVANCED_WEREWOLF.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("vco_hunter_patrols:advanced_werewolf")));
    }

    @Test
    void finishingTheUseAtTheAltarTurnsOneGoldenGarlicHoly() {
        List<String> out = run("place 3 64 0 vampirism:church_altar", "give " + GOLDEN + " 3", "click 3 64 0", "tick 400", "inventory");
        // From a stack of 3, one is used: slot 0 keeps 2 and the holy garlic goes to the first
        // free slot, 1.
        assertTrue(out.contains("[inventory] 0: 2 " + GOLDEN), out.toString());
        assertTrue(out.contains("[inventory] 1: 1 " + HOLY), out.toString());
    }

    @Test
    void aSingleGoldenGarlicIsReplacedInTheHand() {
        // A stack of 1 empties on use, so the holy garlic takes slot 0 itself.
        assertTrue(run("place 3 64 0 vampirism:church_altar", "give " + GOLDEN, "click 3 64 0", "tick 400", "inventory").contains("[inventory] 0: 1 " + HOLY));
    }

    @Test
    void withAFullInventoryTheHolyGarlicIsDropped() {
        run("place 3 64 0 vampirism:church_altar", "give " + GOLDEN + " 3");
        // 35 stacks of 64 emeralds fill slots 1 to 35 of the 36 main slots, leaving none free
        // beside the garlic in slot 0.
        for (int slot = 1; slot < 36; slot++) {
            run("give minecraft:emerald 64");
        }
        List<String> out = run("click 3 64 0", "tick 400", "inventory");
        assertTrue(out.contains("[drop] 1 " + HOLY) && out.contains("[inventory] 0: 2 " + GOLDEN), out.toString());
    }

    @Test
    void releasingEarlyStandingTooFarOrAnotherBlockConvertsNothing() {
        run("place 3 64 0 vampirism:church_altar", "place 0 64 3 minecraft:bell", "give " + GOLDEN + " 3");
        // Releasing after 200 of the 400 ticks cancels the conversion.
        assertTrue(run("click 3 64 0", "tick 200", "release", "tick 400", "inventory").contains("[inventory] 0: 3 " + GOLDEN));
        // Teleporting to x 10, seven blocks from the altar, also cancels it.
        assertTrue(run("click 3 64 0", "tp 10 64 0", "tick 400", "inventory").contains("[inventory] 0: 3 " + GOLDEN));
        List<String> bell = run("tp 0 64 0", "click 0 64 3", "tick 400", "inventory");
        // The bell click itself succeeds, yet a bell is not an altar, so nothing converts.
        assertTrue(bell.contains("[click] SUCCESS") && bell.contains("[inventory] 0: 3 " + GOLDEN), bell.toString());
    }

    @Test
    void aMalformedCommandPrintsTheUsageAndTheLoopGoesOn() {
        List<String> out = run("fly", "tick x", "give nothing:here", "inventory", "give minecraft:emerald 2", "inventory");
        // Three usage lines come from an unknown command, a non-numeric tick count and an unknown
        // item id.
        assertEquals(3, out.stream().filter(line -> line.startsWith("usage:")).count());
        // The give after the errors still works, so the loop kept running.
        assertTrue(out.contains("[inventory] 0: 2 minecraft:emerald"), out.toString());
    }
}
