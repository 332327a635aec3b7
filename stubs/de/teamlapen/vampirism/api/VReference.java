// Stand-in for Vampirism (1.21.1 line): the two factions.
package de.teamlapen.vampirism.api;

import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;
import de.teamlapen.vampirism.core.ModEffects;
import de.teamlapen.vampirism.core.ModEntities;
import de.teamlapen.vampirism.entity.factions.PlayableFaction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

public final class VReference {
    public static final IPlayableFaction<?> HUNTER_FACTION = new PlayableFaction<>(ResourceLocation.fromNamespaceAndPath("vampirism", "hunter"), "Hunter", ModEffects.BAD_OMEN_HUNTER, ModEntities.HUNTER, Items.BLUE_BANNER);
    public static final IPlayableFaction<?> VAMPIRE_FACTION = new PlayableFaction<>(ResourceLocation.fromNamespaceAndPath("vampirism", "vampire"), "Vampire", ModEffects.BAD_OMEN_VAMPIRE, ModEntities.VAMPIRE, Items.BLACK_BANNER);

    private VReference() {
    }
}
