// Stand-in for Minecraft 1.21.1: a flat world (ground up to y=63 in every column), one biome, blocks, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final int GROUND = 63;
    protected final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final Scoreboard scoreboard;
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    protected long dayTime;
    protected Holder<Biome> biome = biome(ResourceLocation.withDefaultNamespace("plains"));

    protected Level(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    // stand-in only
    public static Holder<Biome> biome(ResourceLocation id) {
        return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, id), new Biome());
    }

    public boolean isClientSide() {
        return false;
    }

    public RandomSource getRandom() {
        return random;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isDay() {
        return dayTime % 24000L < 12000L;
    }

    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public Difficulty getDifficulty() {
        // This is fixed at normal here, whereas Minecraft returns the difficulty set for the
        // world.
        return Difficulty.NORMAL;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // This is a fresh instance that uses neither the position nor the time. Minecraft scales
        // it by world difficulty, how long the chunk has been inhabited and the moon phase.
        return new DifficultyInstance();
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.EMPTY;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return biome;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState placed = blocks.get(pos);
        return placed != null ? placed : (pos.getY() <= GROUND ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    /**
     * This always reports success and sends no neighbour or client updates, unlike Minecraft,
     * which returns false when nothing was changed.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        blockEntities.remove(pos);
        BlockEntity entity = state.getBlock().newBlockEntity(pos, state);
        if (entity != null) {
            setBlockEntity(entity);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    // stand-in only
    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    public void setBlockEntity(BlockEntity entity) {
        entity.setLevel(this);
        blockEntities.put(entity.getBlockPos(), entity);
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).is(Blocks.WATER) ? FluidState.WATER : FluidState.EMPTY;
    }

    /**
     * The type is ignored here, while Minecraft keeps a separate heightmap per type. For example,
     * stone placed at y=70 in the column gives y=71; with nothing placed, the result is 64.
     */
    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        int top = GROUND + 1;
        for (Map.Entry<BlockPos, BlockState> placed : blocks.entrySet()) {
            BlockPos at = placed.getKey();
            if (at.getX() == pos.getX() && at.getZ() == pos.getZ() && !placed.getValue().isAir()) {
                top = Math.max(top, at.getY() + 1);
            }
        }
        return new BlockPos(pos.getX(), top, pos.getZ());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && box.contains(entity.getX(), entity.getY(), entity.getZ())) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) {
            return false;
        }
        entities.add(entity);
        MinecraftServer.print("[join] " + entity.describe());
        return true;
    }

    // stand-in only: called by Entity.discard
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
