// Stand-in for Minecraft 1.21.1: an effect kind.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    // stand-in only
    public MobEffect() {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.MOB_EFFECT.getKey(this));
    }
}
