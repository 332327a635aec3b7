// Stand-in for Minecraft 1.21.1: vanilla attributes.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = register("generic.max_health", 20.0D);
    public static final Holder<Attribute> MOVEMENT_SPEED = register("generic.movement_speed", 0.7D);
    public static final Holder<Attribute> ATTACK_DAMAGE = register("generic.attack_damage", 2.0D);
    public static final Holder<Attribute> FOLLOW_RANGE = register("generic.follow_range", 32.0D);
    public static final Holder<Attribute> ARMOR = register("generic.armor", 0.0D);

    private Attributes() {
    }

    private static Holder<Attribute> register(String name, double defaultValue) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // A plain attribute with no minimum or maximum, so values are never clamped, unlike the
        // game's ranged attributes such as max health.
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue) {
        };
        return new Holder.Reference<>(ResourceKey.create(Registries.ATTRIBUTE, id), Registry.register(BuiltInRegistries.ATTRIBUTE, id, attribute));
    }
}
