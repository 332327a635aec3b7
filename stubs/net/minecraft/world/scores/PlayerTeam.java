// Stand-in for Minecraft 1.21.1: a scoreboard team.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Set<String> getPlayers() {
        return players;
    }

    // the stand-in shows no team colour
    public void setColor(ChatFormatting color) {
    }
}
