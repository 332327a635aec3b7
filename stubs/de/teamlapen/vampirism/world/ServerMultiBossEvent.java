// Stand-in for Vampirism (1.21.1 line): the totem's capture bar shown to players; a new name is printed.
package de.teamlapen.vampirism.world;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class ServerMultiBossEvent {
    private Component name;

    // stand-in only (the real one also takes an overlay and the bar's colours)
    public ServerMultiBossEvent(Component name) {
        this.name = name;
    }

    public void setName(Component name) {
        if (!name.getString().equals(this.name.getString())) {
            MinecraftServer.print("[bar] " + name.getString());
        }
        this.name = name;
    }
}
