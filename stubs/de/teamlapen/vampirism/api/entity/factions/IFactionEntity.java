// Stand-in for Vampirism (1.21.1 line): an entity that belongs to a faction.
package de.teamlapen.vampirism.api.entity.factions;

import net.minecraft.world.entity.LivingEntity;

public interface IFactionEntity {
    IFaction<?> getFaction();

    LivingEntity getRepresentingEntity();
}
