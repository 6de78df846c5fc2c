// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {}
