// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class GuiGraphics {
    // Each drawString call, with its position and scale after the pose is applied.
    public final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    public record Drawn(String text, int colour, double x, double y, double scale) {}

    public PoseStack pose() { return pose; }

    public void drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        drawn.add(new Drawn(text, colour, pose.x + x * pose.scale, pose.y + y * pose.scale, pose.scale));
    }

    // Keeps a translation and one scale for both axes.
    public static class PoseStack {
        private final Deque<double[]> saved = new ArrayDeque<>();
        private double x, y, scale = 1;

        public void pushPose() { saved.push(new double[] {x, y, scale}); }

        public void popPose() {
            double[] last = saved.pop();
            x = last[0];
            y = last[1];
            scale = last[2];
        }

        public void translate(double dx, double dy, double dz) {
            x += dx * scale;
            y += dy * scale;
        }

        public void scale(float sx, float sy, float sz) { scale *= sx; }
    }
}
