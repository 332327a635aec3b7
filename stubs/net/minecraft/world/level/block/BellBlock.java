// Stand-in for Minecraft 1.21.1: the bell.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BellBlock extends Block {
    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        // This only prints; Minecraft's bell also plays its ring sound.
        MinecraftServer.print("[block] the bell at " + pos + " rings");
        return InteractionResult.SUCCESS;
    }
}
