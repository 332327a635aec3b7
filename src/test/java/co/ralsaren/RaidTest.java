/*
 * Tests raids started by a bad omen at a hunter totem: the preparation phase, waves that come only
 * once no raider of the current wave lives, the werewolf wording, resuming from the stored wave
 * after a restart, the end after wave five, and lifting buried raiders. Raiders are recognised by
 * the vco_raid_aggressor, vco_raid_key and vco_raid_wave entries in their persistent data. Raid
 * state is read from the village record in TotemStore and from the totem block entity.
 */
package co.ralsaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;

class RaidTest extends ServerFixture {
    private static final BlockPos TOTEM = new BlockPos(0, 64, 5);

    /** Places a hunter totem and gives the omen; the capture starts at the first tick. */
    private List<String> omen(String faction, int amplifier, int ticks) {
        // The totem stands 5 blocks from the player, inside its area.
        return run("place 0 64 5 vampirism:totem_top hunter", "effect " + faction + " " + amplifier, "tick " + ticks);
    }

    /** The living raiders, each checked for the marks of the given wave. */
    private List<Mob> raiders(int wave) {
        List<Mob> mobs = entities(Mob.class);
        for (Mob mob : mobs) {
            // Every mob in the level must be a raider of this wave, so any other mob fails the
            // check.
            assertTrue(mob.getPersistentData().getBoolean("vco_raid_aggressor"), mob.describe());
            assertFalse(mob.getPersistentData().getString("vco_raid_key").isEmpty(), mob.describe());
            assertEquals(wave, mob.getPersistentData().getInt("vco_raid_wave"), mob.describe());
        }
        return mobs;
    }

    private void kill(List<Mob> mobs) {
        mobs.forEach(mob -> run("kill " + mob.getId()));
    }

    private TotemBlockEntity totem() {
        return (TotemBlockEntity) server.level.getBlockEntity(TOTEM);
    }

    @Test
    void anOmenCaptureSpawnsWaveOneAfterThePreparationAndTheNextOnlyOnceTheFieldIsClear() {
        // 20 ticks after the omen, the boss bar shows the preparation phase.
        assertTrue(omen("vampire", 2, 20).contains("[bar] Вампирский рейд • подготовка"));
        run("tick 99");
        assertTrue(entities(Mob.class).isEmpty());
        // Wave one arrives exactly 120 ticks after the omen: none after 119, all on the 120th.
        List<String> first = run("tick 1");
        // Omen amplifier 2 gives 3 raiders in wave one; the tests below see 4 in wave two and 9 in
        // wave five.
        assertEquals(3, raiders(1).size());
        assertTrue(first.contains("[bar] Вампирский рейд • Волна 1/5"), first.toString());
        assertTrue(first.contains("[chat] §6[VCO] Вампиры — волна 1/5 (3)"), first.toString());

        kill(raiders(1).subList(0, 2));
        assertEquals(1, raiders(1).size());
        // While one raider lives, 400 ticks pass without wave 2.
        assertTrue(run("tick 400").stream().noneMatch(line -> line.contains("волна 2/5")));
        kill(raiders(1));
        // Once the field is clear, wave 2 comes 220 ticks later: not after 219, but on the 220th.
        run("tick 219");
        assertTrue(entities(Mob.class).isEmpty());
        assertTrue(run("tick 1").contains("[chat] §6[VCO] Вампиры — волна 2/5 (4)"));
        assertEquals(4, raiders(2).size());
    }

    @Test
    void werewolfRaidsUseTheWerewolfNames() {
        List<String> out = omen("werewolf", 0, 120);
        assertTrue(out.contains("[bar] Рейд оборотней • подготовка"), out.toString());
        assertTrue(out.contains("[bar] Рейд оборотней • Волна 1/5"), out.toString());
        assertTrue(out.contains("[chat] §6[VCO] Оборотни — волна 1/5 (2)"), out.toString());
        assertEquals(2, raiders(1).size());
    }

    @Test
    void aRestartResumesFromTheStoredWave() {
        omen("vampire", 2, 120);
        // The village record keeps the current wave as VcoRaidWave, which the restart below
        // resumes from.
        assertEquals(1, village(TOTEM).getInt("VcoRaidWave"));
        kill(raiders(1));
        List<String> out = run("restart", "tick 300");
        assertTrue(out.contains("[chat] §6[VCO] Вампиры — волна 2/5 (4)"), out.toString());
        // After the restart, wave 1 is not replayed.
        assertTrue(out.stream().noneMatch(line -> line.contains("волна 1/5")), out.toString());
        assertEquals(4, raiders(2).size());
        assertEquals(2, village(TOTEM).getInt("VcoRaidWave"));
    }

    @Test
    void afterWaveFiveTheCaptureEndsOnceNoRaiderLivesAndTheNextOmenStartsAfresh() {
        omen("vampire", 2, 120);
        // Each pass clears a wave and waits the 220 ticks for the next, ending with wave 5
        // spawned.
        for (int wave = 1; wave < 5; wave++) {
            kill(raiders(wave));
            run("tick 220");
        }
        List<Mob> last = raiders(5);
        assertEquals(9, last.size());
        kill(last.subList(0, 8));
        run("tick 100");
        // One raider still alive keeps the capture running.
        assertNotNull(totem().getCapturingFaction());
        kill(raiders(5));
        // With no raider left the capture ends within 20 ticks, and within 20 more the stored wave
        // is removed.
        run("tick 20");
        assertNull(totem().getCapturingFaction());
        run("tick 20");
        assertFalse(village(TOTEM).contains("VcoRaidWave"));

        // A new omen starts over from preparation and wave 1 with 3 raiders.
        List<String> again = run("effect vampire 2", "tick 120");
        assertTrue(again.contains("[bar] Вампирский рейд • подготовка"), again.toString());
        assertTrue(again.contains("[chat] §6[VCO] Вампиры — волна 1/5 (3)"), again.toString());
        assertEquals(3, raiders(1).size());
    }

    @Test
    void raidersBelowTheSurfaceAreLiftedAtTheNextEvaluation() {
        omen("vampire", 2, 120);
        Mob raider = raiders(1).get(0);
        // Moves the raider to y 50, below the surface at 64.
        raider.setPos(raider.getX(), 50, raider.getZ());
        // The raider is still at 50 after 19 ticks and is lifted on the 20th after the wave
        // spawned.
        run("tick 19");
        assertEquals(50, raider.getY());
        run("tick 1");
        assertEquals(64, raider.getY());
    }
}
