// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int code) { return new Key(code); }
    }

    public static class Key {
        private final int value;

        public Key(int value) { this.value = value; }

        public int getValue() { return value; }
    }
}
