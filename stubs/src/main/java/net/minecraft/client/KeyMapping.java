// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    // The game's key list, which RegisterKeyMappingsEvent fills.
    public static final List<KeyMapping> ALL = new ArrayList<>();
    public final String name, category;
    public InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        this.category = category;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    // Host side: rebinds the mapping, as the controls menu does.
    public void setKey(InputConstants.Key key) { this.key = key; }

    // Host side: one press counts a click on each listed mapping bound to that key.
    public static void click(InputConstants.Key key) {
        for (KeyMapping mapping : ALL) if (mapping.key.getValue() == key.getValue()) mapping.clickCount++;
    }
}
