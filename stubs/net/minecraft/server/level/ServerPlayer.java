// Stand-in for Minecraft 1.21.1: a player on the server; messages and menus are printed.
package net.minecraft.server.level;

import java.util.OptionalInt;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private int containerCounter;

    // stand-in only (the real one takes a game profile and client information)
    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        // The actionBar flag is ignored; the game shows such messages above the hotbar instead of
        // in chat.
        MinecraftServer.print("[chat] " + message.getString());
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        MinecraftServer.print("[menu] opened " + provider.getDisplayName().getString() + " at " + pos);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            MinecraftServer.print("[menu] closed");
        }
        super.closeContainer();
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            if (containerMenu.stillValid(this)) {
                containerMenu.broadcastChanges();
            } else {
                closeContainer();
            }
        }
    }

    /**
     * Players are not removed: a dead player respawns where it stands.
     */
    @Override
    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            MinecraftServer.print("[death] #" + getId() + " " + getType() + " (respawned)");
            // Effects are cleared and health restored in place, whereas the game keeps the dead
            // player until the client asks to respawn, then creates a new player at the spawn
            // point.
            getActiveEffects().clear();
            setHealth(getMaxHealth());
        }
    }
}
