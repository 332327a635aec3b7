package co.ralsaren;

import co.ralsaren.totem.TotemStore;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in server through the same entry as the README's start command, without
 * standard input, and runs its commands.
 */
public abstract class ServerFixture {
    protected Main server;

    @BeforeEach
    void startServer() {
        MinecraftServer.out = null;
        server = Main.start();
    }

    /**
     * Runs the commands and returns the lines they printed.
     */
    protected List<String> run(String... commands) {
        // LOG keeps every line since start, so output from earlier calls is skipped.
        int from = MinecraftServer.LOG.size();
        for (String command : commands) {
            server.run(command);
        }
        // Copied, because a subList stays a view of the growing LOG.
        return new ArrayList<>(MinecraftServer.LOG.subList(from, MinecraftServer.LOG.size()));
    }

    protected <T extends Entity> List<T> entities(Class<T> type) {
        List<T> found = new ArrayList<>();
        server.level.getAllEntities().forEach(entity -> {
            if (type.isInstance(entity)) {
                found.add(type.cast(entity));
            }
        });
        return found;
    }

    protected CompoundTag village(BlockPos pos) {
        return TotemStore.get(server.level).village(pos.asLong());
    }
}
