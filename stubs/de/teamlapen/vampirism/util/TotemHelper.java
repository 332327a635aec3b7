// Stand-in for Vampirism (1.21.1 line): finds the totem of the village around a position.
package de.teamlapen.vampirism.util;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class TotemHelper {
    private TotemHelper() {
    }

    /**
     * Ignores mustBeInVillage; the mod checks containment only when that flag is true.
     */
    public static Optional<TotemBlockEntity> getTotemNearPos(ServerLevel level, BlockPos pos, boolean mustBeInVillage) {
        for (BlockEntity entity : level.getBlockEntities()) {
            if (entity instanceof TotemBlockEntity totem && totem.getVillageArea().contains(pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D)) {
                return Optional.of(totem);
            }
        }
        return Optional.empty();
    }
}
