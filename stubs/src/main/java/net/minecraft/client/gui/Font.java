// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui;

public class Font {
    // Every character is 6 px wide.
    public int width(String text) { return text.length() * 6; }
}
