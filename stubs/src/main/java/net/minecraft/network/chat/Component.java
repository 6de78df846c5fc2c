// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.network.chat;

public class Component {
    private final String text;

    private Component(String text) { this.text = text; }

    public static Component literal(String text) { return new Component(text); }

    public static Component empty() { return literal(""); }

    public String getString() { return text; }
}
