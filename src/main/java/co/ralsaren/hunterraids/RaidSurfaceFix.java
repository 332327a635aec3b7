package co.ralsaren.hunterraids;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Keeps a raid's marked raiders on the surface and ends the capture once none of them is left.
 */
public final class RaidSurfaceFix {

    private RaidSurfaceFix() {
    }

    /**
     * Raiders standing below the top of their column, for example spawned inside the ground, are
     * lifted onto it.
     */
    public static void fix(Object raid, Object faction) {
        if (!(raid instanceof TotemBlockEntity totem) || !(totem.getLevel() instanceof ServerLevel level)) {
            return;
        }
        String key = key(level, totem);
        // Every entity of the level is scanned, so the cost grows with the loaded entity count,
        // not with the raid size.
        for (Entity entity : level.getAllEntities()) {
            if (!raider(entity, key)) {
                continue;
            }
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, entity.blockPosition());
            // Raiders are only ever lifted, never lowered, and X and Z are kept.
            if (entity.getY() < surface.getY()) {
                entity.setPos(entity.getX(), surface.getY(), entity.getZ());
            }
        }
    }

    /**
     * With no living raider of this raid left the village has held, so the totem's own abort ends
     * the capture.
     */
    public static void finishIfClear(Object raid, long time) {
        if (!(raid instanceof TotemBlockEntity totem) || !(totem.getLevel() instanceof ServerLevel level)) {
            return;
        }
        String key = key(level, totem);
        // One living raider of this raid is enough to leave the capture running.
        for (Entity entity : level.getAllEntities()) {
            if (raider(entity, key)) {
                return;
            }
        }
        totem.abortCapture();
    }

    /**
     * Built exactly as VanillaStyleRaidHandler builds the key it tags raiders with.
     */
    private static String key(ServerLevel level, TotemBlockEntity totem) {
        // A packed position identifies the totem only within one dimension, so the dimension id is
        // part of the key.
        return level.dimension().location() + ":" + totem.getBlockPos().asLong();
    }

    private static boolean raider(Entity entity, String key) {
        // Dead or removed raiders do not count, so one killed this tick no longer holds the
        // capture open.
        if (!entity.isAlive() || entity.isRemoved()) {
            return false;
        }
        CompoundTag data = entity.getPersistentData();
        return data.getBoolean("vco_raid_aggressor") && key.equals(data.getString("vco_raid_key"));
    }
}
