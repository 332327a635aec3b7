// Stand-in for Vampirism (1.21.1 line): the bad omen effects.
package de.teamlapen.vampirism.core;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEffects {
    public static final DeferredHolder<MobEffect, MobEffect> BAD_OMEN_HUNTER = register("bad_omen_hunter");
    public static final DeferredHolder<MobEffect, MobEffect> BAD_OMEN_VAMPIRE = register("bad_omen_vampire");

    private ModEffects() {
    }

    /**
     * Registers when this class loads, whereas the mod uses a DeferredRegister.
     */
    private static DeferredHolder<MobEffect, MobEffect> register(String name) {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("vampirism", name);
        Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect());
        return DeferredHolder.create(Registries.MOB_EFFECT, id);
    }
}
