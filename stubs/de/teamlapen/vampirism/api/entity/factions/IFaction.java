// Stand-in for Vampirism (1.21.1 line): a faction.
package de.teamlapen.vampirism.api.entity.factions;

import net.minecraft.network.chat.Component;

public interface IFaction<T> {
    Component getName();

    IFactionVillage getVillageData();
}
