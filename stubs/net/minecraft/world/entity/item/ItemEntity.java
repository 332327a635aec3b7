// Stand-in for Minecraft 1.21.1: an item lying in the world (never built here: drops are only reported).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }
}
