// Stand-in for Vampirism (1.21.1 line): a faction.
package de.teamlapen.vampirism.api.entity.factions;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public interface IFaction<T> {
    ResourceLocation getID();

    Component getName();

    IFactionVillage getVillageData();
}
