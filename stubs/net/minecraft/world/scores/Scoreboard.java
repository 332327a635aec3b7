// Stand-in for Minecraft 1.21.1: teams and their members, by scoreboard name.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    public PlayerTeam getPlayerTeam(String teamName) {
        return teams.get(teamName);
    }

    public PlayerTeam getPlayersTeam(String playerName) {
        return teamsByPlayer.get(playerName);
    }

    public PlayerTeam addPlayerTeam(String teamName) {
        if (teams.containsKey(teamName)) {
            throw new IllegalArgumentException("A team with the name '" + teamName + "' already exists!");
        }
        // No team-added notice is sent here, whereas Minecraft calls onTeamAdded so a server
        // scoreboard can update its clients.
        PlayerTeam team = new PlayerTeam(this, teamName);
        teams.put(teamName, team);
        return team;
    }

    public boolean addPlayerToTeam(String playerName, PlayerTeam team) {
        PlayerTeam old = getPlayersTeam(playerName);
        if (old != null) {
            removePlayerFromTeam(playerName, old);
        }
        teamsByPlayer.put(playerName, team);
        return team.getPlayers().add(playerName);
    }

    public void removePlayerFromTeam(String playerName, PlayerTeam team) {
        if (getPlayersTeam(playerName) != team) {
            throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.getName() + "'.");
        }
        teamsByPlayer.remove(playerName);
        team.getPlayers().remove(playerName);
    }
}
