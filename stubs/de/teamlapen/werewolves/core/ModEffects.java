// Stand-in for Werewolves (1.21.1 line): the werewolf bad omen.
package de.teamlapen.werewolves.core;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class ModEffects {
    public static final DeferredHolder<MobEffect, MobEffect> BAD_OMEN_WEREWOLF;

    static {
        // Registers on class load, not through a DeferredRegister as the mod does.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("werewolves", "bad_omen_werewolf");
        Registry.register(BuiltInRegistries.MOB_EFFECT, id, new MobEffect());
        BAD_OMEN_WEREWOLF = DeferredHolder.create(Registries.MOB_EFFECT, id);
    }

    private ModEffects() {
    }
}
