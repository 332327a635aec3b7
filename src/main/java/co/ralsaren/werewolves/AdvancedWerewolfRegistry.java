/*
 * Registers the advanced werewolf entity type under the mod's own id and supplies its attributes.
 * The holder is created from the id alone, the type is added during RegisterEvent, and attributes
 * are attached afterwards in EntityAttributeCreationEvent, by which time ADVANCED_WEREWOLF.get()
 * must resolve or the put call has no type to use.
 */
package co.ralsaren.werewolves;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Registered on the mod bus, where RegisterEvent and EntityAttributeCreationEvent are fired.
 */
@EventBusSubscriber(modid = "vco_hunter_patrols", bus = EventBusSubscriber.Bus.MOD)
public final class AdvancedWerewolfRegistry {

    /**
     * Used by both the holder and the registration call, so the two always name the same entry.
     */
    private static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("vco_hunter_patrols", "advanced_werewolf");

    /**
     * Bound by id, so it resolves once the entity type below is registered.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AdvancedWerewolfEntity>> ADVANCED_WEREWOLF = DeferredHolder.create(Registries.ENTITY_TYPE, ID);

    private AdvancedWerewolfRegistry() {
    }

    @SubscribeEvent
    public static void register(RegisterEvent event) {
        // Sized 0.6 by 1.95 blocks in the MONSTER category, with the entity's constructor as
        // factory.
        event.register(Registries.ENTITY_TYPE, helper -> helper.register(ID, EntityType.Builder.of(AdvancedWerewolfEntity::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("advanced_werewolf")));
    }

    @SubscribeEvent
    public static void attributes(EntityAttributeCreationEvent event) {
        // Starts from the vanilla monster defaults and overrides four: 40 max health, which
        // TotemService.royalHealth sets again to 40, or 60 for a commander, then 6 attack, 0.3
        // speed and 32 follow range.
        event.put(ADVANCED_WEREWOLF.get(), Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .build());
    }
}
