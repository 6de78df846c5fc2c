// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.world.entity.player.Player;

public class ClientLevel {
    private final List<Player> players;
    public boolean disconnected;

    public ClientLevel(List<Player> players) { this.players = players; }

    public List<Player> players() { return players; }

    public void disconnect() { disconnected = true; }
}
