// Stand-in for Minecraft 1.21.1: packet data with registry access.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
