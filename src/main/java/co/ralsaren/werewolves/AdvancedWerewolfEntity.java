/*
 * A plain Monster that answers Vampirism's faction checks with the werewolf faction, so
 * WarfareFactions.faction maps it to 2. It adds no goals or fields of its own, and
 * getRepresentingEntity points back at the entity itself.
 */
package co.ralsaren.werewolves;

import de.teamlapen.vampirism.api.entity.factions.IFaction;
import de.teamlapen.vampirism.api.entity.factions.IFactionEntity;
import de.teamlapen.werewolves.api.WReference;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * The werewolf patrol leader and advanced werewolf guard; its attributes come from
 * AdvancedWerewolfRegistry.
 */
public class AdvancedWerewolfEntity extends Monster implements IFactionEntity {

    /**
     * Taking the type as a parameter lets the registry pass AdvancedWerewolfEntity::new as the
     * builder's factory.
     */
    public AdvancedWerewolfEntity(EntityType<? extends AdvancedWerewolfEntity> type, Level level) {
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
