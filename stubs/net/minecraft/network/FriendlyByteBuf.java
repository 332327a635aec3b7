// Stand-in for Minecraft 1.21.1: data sent with a packet.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final Deque<Long> values = new ArrayDeque<>();

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        values.add(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(values.remove());
    }
}
