// Stand-in for Minecraft 1.21.1: an effect on an entity, counting down.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public class MobEffectInstance {
    private final Holder<MobEffect> effect;
    private int duration;
    private final int amplifier;
    private final boolean visible;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true, true);
    }

    /**
     * This stub drops ambient and showIcon, while the game keeps both on the instance.
     */
    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.visible = visible;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isVisible() {
        return visible;
    }

    // stand-in only: one tick passes; false once the effect has run out
    public boolean tickDown() {
        return --duration > 0;
    }

    @Override
    public String toString() {
        return effect.value() + " " + amplifier + " " + duration + (visible ? "" : " hidden");
    }
}
