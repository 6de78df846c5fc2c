// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    // Typing stops at the max length, so longer text is cut.
    public void setValue(String text) { value = text.length() > maxLength ? text.substring(0, maxLength) : text; }

    public String getValue() { return value; }

    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }

    public void setHint(Component hint) {}
}
