// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.EventBus;

public class ScreenEvent {
    public static class Init {
        // Posted once a screen has built its own widgets.
        public static class Post {
            public static final EventBus BUS = new EventBus();
            private final Screen screen;

            public Post(Screen screen) { this.screen = screen; }

            public Screen getScreen() { return screen; }

            // Adds the widget to the screen.
            public void addListener(GuiEventListener widget) { screen.children().add(widget); }
        }
    }
}
