// Stand-in for Werewolves (1.21.1 line): the werewolf faction.
package de.teamlapen.werewolves.api;

import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;
import de.teamlapen.werewolves.core.ModEffects;
import de.teamlapen.werewolves.core.ModEntities;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class WReference {
    public static final IPlayableFaction<?> WEREWOLF_FACTION = new PlayableFaction<>(ResourceLocation.fromNamespaceAndPath("werewolves", "werewolf"), "Werewolf", ModEffects.BAD_OMEN_WEREWOLF, ModEntities.WEREWOLF_BEAST, Items.BROWN_BANNER);

    private WReference() {
    }
}
