// Stand-in for Minecraft 1.21.1: data sent with a packet. The stand-in server has no client, so
// nothing is ever written to one or read back.
package net.minecraft.network;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    /**
     * Always throws; the game's version reads a position packed in a long.
     */
    public BlockPos readBlockPos() {
        throw new UnsupportedOperationException("the stand-in server sends no packets");
    }
}
