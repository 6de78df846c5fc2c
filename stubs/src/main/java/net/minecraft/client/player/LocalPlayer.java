// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    // What the player was shown and played, kept for the host to read.
    public final List<String> chat = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public LocalPlayer(String name, double x, double y, double z) { super(name, x, y, z); }

    public void displayClientMessage(Component message, boolean overlay) { chat.add(message.getString()); }

    public void playSound(SoundEvent sound, float volume, float pitch) { sounds.add(sound); }
}
