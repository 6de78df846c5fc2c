// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    private final List<Runnable> tasks = new ArrayList<>();

    public static Minecraft getInstance() { return INSTANCE; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 320, 240);
    }

    // Queues the task for the start of the next tick.
    public void execute(Runnable task) { tasks.add(task); }

    public void clearClientLevel(Screen screen) {
        level = null;
        player = null;
        setScreen(screen);
    }

    // Host side: one client tick runs the queued tasks, then posts the tick event.
    public void tick() {
        List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        queued.forEach(Runnable::run);
        TickEvent.ClientTickEvent.BUS.post(new TickEvent.ClientTickEvent());
    }
}
