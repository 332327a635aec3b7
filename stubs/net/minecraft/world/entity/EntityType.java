// Stand-in for Minecraft 1.21.1: a registered kind of entity with its factory.
package net.minecraft.world.entity;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.EventHooks;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("player"), new EntityType<>(null));
    private final EntityFactory<T> factory;

    private EntityType(EntityFactory<T> factory) {
        this.factory = factory;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public T create(ServerLevel level, Consumer<T> consumer, BlockPos pos, MobSpawnType spawnType, boolean shouldOffsetY, boolean shouldOffsetYMore) {
        T entity = create(level);
        if (entity != null) {
            // This stub raises y by exactly one block when shouldOffsetY is set and ignores
            // shouldOffsetYMore; the game works out the offset from nearby block shapes.
            entity.setPos(pos.getX() + 0.5D, pos.getY() + (shouldOffsetY ? 1 : 0), pos.getZ() + 0.5D);
            if (entity instanceof Mob mob) {
                EventHooks.finalizeMobSpawn(mob, level, level.getCurrentDifficultyAt(mob.blockPosition()), spawnType, null);
            }
            if (consumer != null) {
                consumer.accept(entity);
            }
        }
        return entity;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            // This stub drops width and height; the game stores them as the type's dimensions.
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory);
        }
    }
}
