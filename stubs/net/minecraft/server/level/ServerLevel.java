// Stand-in for Minecraft 1.21.1: the server's level: its tick, entity lookups and data storage.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final DimensionDataStorage dataStorage;

    // stand-in only: a level loaded from the saved data tags (empty for a new world)
    public ServerLevel(Scoreboard scoreboard, Map<String, CompoundTag> savedData) {
        super(scoreboard);
        this.dataStorage = new DimensionDataStorage(savedData, registryAccess());
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public Iterable<Entity> getAllEntities() {
        return new ArrayList<>(entities);
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    // stand-in only
    public void setBiome(Holder<Biome> biome) {
        this.biome = biome;
    }

    // stand-in only: one game tick
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
                // Only Post is fired; the game also fires EntityTickEvent.Pre first, and a
                // cancelled Pre skips that entity's tick.
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            }
        }
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            blockEntity.tick();
        }
    }

    // stand-in only: the world as it was saved, moved into the level that the restarted server loads
    public void loadFrom(ServerLevel saved) {
        gameTime = saved.gameTime;
        dayTime = saved.dayTime;
        biome = saved.biome;
        random.setSeed(saved.random.nextLong());
        blocks.putAll(saved.blocks);
        saved.blockEntities.values().forEach(this::setBlockEntity);
        // The same entity objects move across with all their fields, where the game saves entities
        // to tags and builds new ones on load.
        for (Entity entity : saved.entities) {
            entity.setLevel(this);
            if (!NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, true)).isCanceled()) {
                entities.add(entity);
            }
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[overworld]";
    }
}
