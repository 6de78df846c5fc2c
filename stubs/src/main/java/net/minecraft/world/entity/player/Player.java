// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    /**
     * The position is fixed at construction here; the game's player moves.
     */
    private final double x, y, z;

    public Player(String name, double x, double y, double z) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Component getName() { return Component.literal(name); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public double distanceTo(Player other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
