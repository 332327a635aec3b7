// Stand-in for Minecraft 1.21.1: the server, its advancements and what it prints.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    // stand-in only: every printed line, for tests
    public static final List<String> LOG = new ArrayList<>();
    // stand-in only
    public static PrintStream out = System.out;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    // stand-in only
    public static void print(String line) {
        LOG.add(line);
        if (out != null) {
            out.println(line);
        }
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }
}
