// Stand-in for Minecraft, written from the autologout mod's calls: not the game itself.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;

public class Screen {
    public int width, height;
    public Font font;
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {}

    // Host side: sizes the screen, builds its widgets, then lets mods add theirs.
    public void init(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        this.font = minecraft.font;
        rebuildWidgets();
    }

    protected void init() {}

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float delta) {}

    public boolean isPauseScreen() { return true; }

    public void onClose() { Minecraft.getInstance().setScreen(null); }

    // Builds the widgets anew, then lets mods add theirs.
    protected void rebuildWidgets() {
        children.clear();
        init();
        ScreenEvent.Init.Post.BUS.post(new ScreenEvent.Init.Post(this));
    }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    // The screen's widgets in order.
    public List<GuiEventListener> children() { return children; }
}
