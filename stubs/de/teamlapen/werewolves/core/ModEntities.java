// Stand-in for Werewolves (1.21.1 line): the werewolf entity types.
package de.teamlapen.werewolves.core;

import de.teamlapen.werewolves.entities.werewolf.BasicWerewolfEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEntities {
    public static final DeferredHolder<EntityType<?>, EntityType<BasicWerewolfEntity>> WEREWOLF_BEAST = register("werewolf_beast");
    public static final DeferredHolder<EntityType<?>, EntityType<BasicWerewolfEntity>> WEREWOLF_SURVIVALIST = register("werewolf_survivalist");

    private ModEntities() {
    }

    /**
     * Registers on class load, not through the mod's DeferredRegister.
     */
    private static DeferredHolder<EntityType<?>, EntityType<BasicWerewolfEntity>> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("werewolves", name);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, id, EntityType.Builder.of(BasicWerewolfEntity::new, MobCategory.MONSTER).build(name));
        return DeferredHolder.create(Registries.ENTITY_TYPE, id);
    }
}
