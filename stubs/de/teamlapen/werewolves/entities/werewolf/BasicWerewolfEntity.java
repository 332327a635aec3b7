// Stand-in for Werewolves (1.21.1 line): the werewolf beast and survivalist mobs.
package de.teamlapen.werewolves.entities.werewolf;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.werewolves.api.WReference;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class BasicWerewolfEntity extends PathfinderMob implements IFactionEntity {
    public BasicWerewolfEntity(EntityType<? extends BasicWerewolfEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public IFaction<?> getFaction() {
        return WReference.WEREWOLF_FACTION;
    }

    @Override
    public LivingEntity getRepresentingEntity() {
        return this;
    }
}
