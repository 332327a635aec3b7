/*
 * Tests the periodic patrol spawner and its effects: a roll every 1800 ticks, each faction's
 * leader and escorts, one spawn finalization per mob, no patrol inside a village under capture,
 * omen gains from leader kills, daylight death of werewolf patrols, and bell marks during raids.
 * Patrol members are found by boolean tags in their persistent data. The static FINALIZED map is
 * filled by a FinalizeSpawnEvent listener registered on the NeoForge bus when the class loads.
 */
package co.ralsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teamlapen.vampirism.core.ModEffects;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;
import org.junit.jupiter.api.Test;

public class PatrolTest extends ServerFixture {
    /**
     * Counts the FinalizeSpawnEvents posted for each mob; static because the listener below is a
     * static method.
     */
    private static final Map<Mob, Integer> FINALIZED = new HashMap<>();

    static {
        // Registering the class object makes the bus call its static @SubscribeEvent methods; the
        // static block does it once, when the class loads.
        NeoForge.EVENT_BUS.register(PatrolTest.class);
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(FinalizeSpawnEvent event) {
        // merge starts a mob at 1 and adds 1 on each later event, so a doubled finalization shows
        // up as 2.
        FINALIZED.merge(event.getEntity(), 1, Integer::sum);
    }

    private static final Holder<MobEffect> HUNTER_OMEN = ModEffects.BAD_OMEN_HUNTER;
    private static final Holder<MobEffect> VAMPIRE_OMEN = ModEffects.BAD_OMEN_VAMPIRE;
    private static final Holder<MobEffect> WEREWOLF_OMEN = de.teamlapen.werewolves.core.ModEffects.BAD_OMEN_WEREWOLF;

    private List<Mob> tagged(String tag) {
        // getBoolean reads a missing key as false, so mobs without the tag are left out.
        return entities(Mob.class).stream().filter(mob -> mob.getPersistentData().getBoolean(tag)).toList();
    }

    private static String type(Mob mob) {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(mob.getType()));
    }

    private static String item(Mob mob, EquipmentSlot slot) {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(mob.getItemBySlot(slot).getItem()));
    }

    /** The one leader of a patrol about 40 blocks away on the surface, with its banner and hidden omen. */
    private Mob leader(String faction, String type, String banner, Holder<MobEffect> omen) {
        List<Mob> leaders = tagged("vco_" + faction + "_patrol_leader");
        // Exactly one leader must exist, so a leader left from an earlier roll also fails here.
        assertEquals(1, leaders.size(), leaders.toString());
        Mob leader = leaders.get(0);
        assertEquals(type, type(leader));
        assertEquals(banner, item(leader, EquipmentSlot.HEAD));
        // getEffect gives null when the omen is missing, so this line also fails, with an
        // exception, if the leader has no omen.
        assertFalse(leader.getEffect(omen).isVisible());
        // Horizontal distance only. For example, a leader at x 40, z 0 with the player at x 0, z 0
        // gives 40, inside the 36 to 44 band.
        double distance = Math.hypot(leader.getX() - server.player.getX(), leader.getZ() - server.player.getZ());
        assertTrue(distance > 36 && distance < 44, leader.describe());
        assertEquals(64, leader.getY());
        return leader;
    }

    private void escorts(String faction, String... types) {
        List<Mob> escorts = tagged("vco_" + faction + "_patrol_escort");
        // Only 3 or 5 escorts pass.
        assertTrue(escorts.size() == 3 || escorts.size() == 5, escorts.toString());
        escorts.forEach(escort -> assertTrue(List.of(types).contains(type(escort)), escort.describe()));
    }

    /** A hunter patrol by day, then a vampire and a werewolf patrol at night. */
    private void threePatrols() {
        // Later tests rely on this sequence of three 1800-tick periods, the last two at night,
        // leaving exactly one leader of each faction.
        run("seed 4640", "tick 1800", "time night", "seed 4642", "tick 1800", "seed 4641", "tick 1800");
    }

    @Test
    void everyEighteenHundredTicksARollSpawnsAHunterPatrolByDayAndAnyFactionAtNight() {
        run("seed 4640", "tick 1799");
        assertTrue(entities(Mob.class).isEmpty());
        // Nothing exists after 1799 ticks, so the roll happens exactly on the 1800th.
        run("tick 1");
        Mob hunter = leader("hunter", "vampirism:advanced_hunter", "minecraft:blue_banner", HUNTER_OMEN);
        assertEquals("vampirism:hunter_coat_chest_ultimate", item(hunter, EquipmentSlot.CHEST));
        escorts("hunter", "vampirism:hunter");

        run("time night", "seed 4642", "tick 1800");
        leader("vampire", "vampirism:advanced_vampire", "minecraft:black_banner", VAMPIRE_OMEN);
        escorts("vampire", "vampirism:vampire");

        run("seed 4641", "tick 1800");
        leader("werewolf", "vco_hunter_patrols:advanced_werewolf", "minecraft:brown_banner", WEREWOLF_OMEN);
        // Either of the two werewolf kinds may serve as an escort.
        escorts("werewolf", "werewolves:werewolf_beast", "werewolves:werewolf_survivalist");
    }

    @Test
    void eachPatrolMemberIsFinalizedOnce() {
        threePatrols();
        // A mob that was never finalized gives null from the map, which fails the assertion too.
        entities(Mob.class).forEach(mob -> assertEquals(1, FINALIZED.get(mob), mob.describe()));
    }

    @Test
    void noAttemptWhileThePlayerStandsInAVillageBeingCaptured() {
        // The player is about 5 blocks from the hunter totem, inside its area, so the vampire omen
        // starts a capture and no patrol appears.
        run("place 0 64 5 vampirism:totem_top hunter", "effect vampire 0", "seed 4640", "tick 1800");
        assertTrue(tagged("vco_hunter_patrol_leader").isEmpty());
        // At x 100 the player is outside the village area, and the same seed now spawns the hunter
        // patrol.
        run("tp 100 64 0", "seed 4640", "tick 1800");
        assertEquals(1, tagged("vco_hunter_patrol_leader").size());
    }

    @Test
    void killingAPatrolLeaderRaisesThatFactionsOmenAndAnEscortGivesNone() {
        threePatrols();
        // Escort kills of two factions must leave the player with no effect at all.
        run("kill " + tagged("vco_hunter_patrol_escort").get(0).getId(), "kill " + tagged("vco_werewolf_patrol_escort").get(0).getId());
        assertTrue(server.player.getActiveEffects().isEmpty());

        run("kill " + tagged("vco_hunter_patrol_leader").get(0).getId());
        MobEffectInstance hunter = server.player.getEffect(HUNTER_OMEN);
        assertEquals(0, hunter.getAmplifier());
        // A first leader kill gives amplifier 0 for 120000 ticks.
        assertEquals(120000, hunter.getDuration());

        run("effect vampire 1", "kill " + tagged("vco_vampire_patrol_leader").get(0).getId());
        // From amplifier 1, a leader kill raises the omen to 2 with a fresh 120000-tick duration.
        assertEquals(2, server.player.getEffect(VAMPIRE_OMEN).getAmplifier());
        assertEquals(120000, server.player.getEffect(VAMPIRE_OMEN).getDuration());

        run("effect werewolf 4", "kill " + tagged("vco_werewolf_patrol_leader").get(0).getId());
        // At amplifier 4 a further kill leaves it at 4, so the level stops rising there.
        assertEquals(4, server.player.getEffect(WEREWOLF_OMEN).getAmplifier());
    }

    @Test
    void werewolfPatrolsDie300TicksAfterTheirFirstBurningDayTickAndTheNightResetsTheCount() {
        run("time night", "seed 4641", "tick 1800");
        List<Mob> members = entities(Mob.class);
        assertTrue(members.size() >= 4);
        // 200 daylight ticks start the burn count, and a single night tick must remove every
        // vco_dayburn_start mark.
        run("time day", "tick 200", "time night", "tick 1");
        members.forEach(member -> assertFalse(member.getPersistentData().contains("vco_dayburn_start"), member.describe()));
        // After a fresh 300 daylight ticks the members still live and burn; the next tick kills
        // them all.
        run("time day", "tick 300");
        members.forEach(member -> assertTrue(member.isAlive() && member.isOnFire(), member.describe()));
        run("tick 1");
        members.forEach(member -> assertFalse(member.isAlive(), member.describe()));
    }

    @Test
    void aBellDuringARaidMarksRaidersAndDefendersFor200Ticks() {
        // Button 10 turns the 16 emeralds into tier 1 and button 20 hires one normal guard, tagged
        // with vco_totem_home.
        run("faction hunter", "place 0 64 5 vampirism:totem_top hunter", "give minecraft:emerald 16", "click 0 64 5", "button 10", "button 20", "place 2 64 0 minecraft:bell");
        Mob guard = tagged("vco_totem_home").get(0);
        Scoreboard board = server.level.getScoreboard();
        board.addPlayerToTeam(guard.getScoreboardName(), board.addPlayerTeam("guards"));
        // Outside a raid the bell neither marks the guard nor changes its team.
        run("click 2 64 0");
        assertFalse(guard.hasGlowingTag());
        assertEquals("guards", guard.getTeam().getName());

        // The vampire omen at level 0 starts a capture that brings two raiders within 120 ticks.
        run("effect vampire 0", "tick 120");
        List<Mob> raiders = tagged("vco_raid_aggressor");
        assertEquals(2, raiders.size());
        Mob near = raiders.get(0);
        Mob far = raiders.get(1);
        // This raider is now about 70 blocks from the bell, out of its reach, while the other
        // stays near.
        far.setPos(0, 64, 70);
        run("click 2 64 0");
        assertTrue(near.hasGlowingTag() && guard.hasGlowingTag());
        assertFalse(far.hasGlowingTag());
        // While marked, the guard moves to the vco_raid_defenders team.
        assertEquals("vco_raid_defenders", guard.getTeam().getName());

        run("tick 199");
        assertTrue(near.hasGlowingTag() && guard.hasGlowingTag());
        // The mark lasts exactly 200 ticks: still on after 199, gone on the 200th, and the guard's
        // old team comes back.
        run("tick 1");
        assertFalse(near.hasGlowingTag() || guard.hasGlowingTag());
        assertEquals("guards", guard.getTeam().getName());
    }
}
