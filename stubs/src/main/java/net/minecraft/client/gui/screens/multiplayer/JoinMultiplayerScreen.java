// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class JoinMultiplayerScreen extends Screen {
    public final Screen parent;

    public JoinMultiplayerScreen(Screen parent) {
        super(Component.literal("Play Multiplayer"));
        this.parent = parent;
    }
}
