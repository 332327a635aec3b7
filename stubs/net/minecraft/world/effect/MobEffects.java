// Stand-in for Minecraft 1.21.1: vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    public static final Holder<MobEffect> MOVEMENT_SPEED = register("speed");
    public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = register("slowness");
    public static final Holder<MobEffect> DAMAGE_BOOST = register("strength");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");
    public static final Holder<MobEffect> DAMAGE_RESISTANCE = register("resistance");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");
    public static final Holder<MobEffect> POISON = register("poison");

    private MobEffects() {
    }

    private static Holder<MobEffect> register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        // Registers a bare MobEffect with no category, colour or behaviour, unlike the game's
        // effects, which each carry these.
        return new Holder.Reference<>(ResourceKey.create(Registries.MOB_EFFECT, id), Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect()));
    }
}
