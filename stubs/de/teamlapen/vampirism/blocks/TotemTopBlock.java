// Stand-in for Vampirism (1.21.1 line): the village totem's top block, holding the totem block entity.
package de.teamlapen.vampirism.blocks;

import de.teamlapen.vampirism.blockentity.TotemBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TotemTopBlock extends Block {
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new TotemBlockEntity(pos, state);
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player) {
        MinecraftServer.print("[block] the totem's own screen opens");
        return InteractionResult.SUCCESS;
    }
}
