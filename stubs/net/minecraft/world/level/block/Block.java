// Stand-in for Minecraft 1.21.1: a block kind.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    // stand-in only
    public Block() {
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    // stand-in only: the block's own right-click action
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        return InteractionResult.PASS;
    }

    // stand-in only: the block entity a placed block of this kind holds
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(this));
    }
}
