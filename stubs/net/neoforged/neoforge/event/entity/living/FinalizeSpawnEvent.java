// Stand-in for NeoForge 21.1: a mob's spawn is about to be finalized.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.event.entity.EntityEvent;

/**
 * Lacks NeoForge's spawn-context getters.
 */
public class FinalizeSpawnEvent extends EntityEvent {
    public FinalizeSpawnEvent(Mob mob) {
        super(mob);
    }

    @Override
    public Mob getEntity() {
        return (Mob) super.getEntity();
    }
}
