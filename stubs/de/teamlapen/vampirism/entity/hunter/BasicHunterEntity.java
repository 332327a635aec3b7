// Stand-in for Vampirism (1.21.1 line): the basic hunter mob.
package de.teamlapen.vampirism.entity.hunter;

import de.teamlapen.vampirism.api.VReference;
import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class BasicHunterEntity extends PathfinderMob implements IFactionEntity {
    public BasicHunterEntity(EntityType<? extends BasicHunterEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public IFaction<?> getFaction() {
        return VReference.HUNTER_FACTION;
    }

    @Override
    public LivingEntity getRepresentingEntity() {
        return this;
    }
}
