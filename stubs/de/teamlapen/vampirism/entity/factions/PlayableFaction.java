// Stand-in for Vampirism (1.21.1 line): a playable faction with its banner, bad omen and basic mob.
package de.teamlapen.vampirism.entity.factions;

import de.teamlapen.vampirism.api.entity.factions.IFactionVillage;
import de.teamlapen.vampirism.api.entity.factions.IPlayableFaction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class PlayableFaction<T> implements IPlayableFaction<T> {
    // stand-in only: every faction made, in order
    public static final List<PlayableFaction<?>> ALL = new ArrayList<>();
    private final ResourceLocation id;
    private final String name;
    private final Holder<MobEffect> badOmen;
    private final Supplier<? extends EntityType<? extends Mob>> basicType;
    private final IFactionVillage village;

    // stand-in only
    public PlayableFaction(ResourceLocation id, String name, Holder<MobEffect> badOmen, Supplier<? extends EntityType<? extends Mob>> basicType, ItemLike banner) {
        this.id = id;
        this.name = name;
        this.badOmen = badOmen;
        this.basicType = basicType;
        this.village = registries -> new ItemStack(banner);
        ALL.add(this);
    }

    /**
     * Gives a literal name, where the mod's factions give a translatable component.
     */
    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public IFactionVillage getVillageData() {
        return village;
    }

    // stand-in only
    public Holder<MobEffect> badOmen() {
        return badOmen;
    }

    // stand-in only
    public EntityType<? extends Mob> basicType() {
        return basicType.get();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
