// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.sounds;

public class SoundEvents {
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = new Holder<>(new SoundEvent("block.note_block.bell"));

    public record Holder<T>(T value) {}
}
