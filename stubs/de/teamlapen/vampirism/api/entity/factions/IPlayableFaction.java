// Stand-in for Vampirism (1.21.1 line): a faction players can join.
package de.teamlapen.vampirism.api.entity.factions;

public interface IPlayableFaction<T> extends IFaction<T> {
}
