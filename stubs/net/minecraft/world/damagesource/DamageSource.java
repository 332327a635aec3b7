// Stand-in for Minecraft 1.21.1: the cause of damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Entity causingEntity;

    // stand-in only
    public DamageSource(Entity causingEntity) {
        this.causingEntity = causingEntity;
    }

    public Entity getEntity() {
        return causingEntity;
    }
}
