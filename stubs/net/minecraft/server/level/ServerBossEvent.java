// Stand-in for Minecraft 1.21.1: a boss bar shown to players; a new name is printed.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    // stand-in only (the real one also takes a colour and an overlay)
    public ServerBossEvent(Component name) {
        super(name);
    }

    @Override
    public void setName(Component name) {
        if (!name.getString().equals(this.name.getString())) {
            MinecraftServer.print("[bar] " + name.getString());
        }
        super.setName(name);
    }
}
