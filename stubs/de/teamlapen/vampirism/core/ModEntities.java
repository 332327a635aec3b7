// Stand-in for Vampirism (1.21.1 line): the hunter and vampire entity types.
package de.teamlapen.vampirism.core;

import de.teamlapen.vampirism.entity.hunter.AdvancedHunterEntity;
import de.teamlapen.vampirism.entity.hunter.BasicHunterEntity;
import de.teamlapen.vampirism.entity.vampire.AdvancedVampireEntity;
import de.teamlapen.vampirism.entity.vampire.BasicVampireEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEntities {
    public static final DeferredHolder<EntityType<?>, EntityType<BasicHunterEntity>> HUNTER = register("hunter", BasicHunterEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<AdvancedHunterEntity>> ADVANCED_HUNTER = register("advanced_hunter", AdvancedHunterEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<BasicVampireEntity>> VAMPIRE = register("vampire", BasicVampireEntity::new);
    public static final DeferredHolder<EntityType<?>, EntityType<AdvancedVampireEntity>> ADVANCED_VAMPIRE = register("advanced_vampire", AdvancedVampireEntity::new);

    private ModEntities() {
    }

    /**
     * Registers the type at once when this class loads, whereas the mod registers through a
     * DeferredRegister.
     */
    private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String name, EntityType.EntityFactory<T> factory) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("vampirism", name);
        Registry.register(BuiltInRegistries.ENTITY_TYPE, id, EntityType.Builder.of(factory, MobCategory.MONSTER).build(name));
        return DeferredHolder.create(Registries.ENTITY_TYPE, id);
    }
}
