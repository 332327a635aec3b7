// Stand-in for NeoForge 21.1: hooks the game calls around vanilla actions.
package net.neoforged.neoforge.event;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.FinalizeSpawnEvent;

public final class EventHooks {
    private EventHooks() {
    }

    public static SpawnGroupData finalizeMobSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData spawnData) {
        // Anything the handlers change is ignored here; NeoForge passes the event's difficulty and
        // spawn data to finalizeSpawn.
        NeoForge.EVENT_BUS.post(new FinalizeSpawnEvent(mob));
        return mob.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }
}
