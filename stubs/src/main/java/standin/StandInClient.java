// Stand-in client for the autologout mod: does the part of Forge and the game that loads a mod and
// shows the title screen, and no more. Not Forge or Minecraft.
package standin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.BusGroup;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

public class StandInClient {
    // Constructs the mod in its active container, then posts the mod-bus events to it.
    public static Object load(String modClassName) throws Exception {
        Class<?> modClass = Class.forName(modClassName);
        ModContainer container = new ModContainer();
        ModLoadingContext.get().setActiveContainer(container);
        Object mod = modClass.getConstructor().newInstance();
        BusGroup group = container.getModBusGroup();
        RegisterKeyMappingsEvent.getBus(group).post(new RegisterKeyMappingsEvent());
        FMLClientSetupEvent.getBus(group).post(new FMLClientSetupEvent());
        return mod;
    }

    // Loads the mod named in args[0], opens the title screen and prints its widgets.
    public static void main(String[] args) throws Exception {
        load(args[0]);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(new TitleScreen());
        for (GuiEventListener child : minecraft.screen.children()) {
            AbstractWidget w = (AbstractWidget) child;
            System.out.println(w.getMessage().getString() + " at " + w.getX() + "," + w.getY() + ", " + w.getWidth() + "x" + w.getHeight());
        }
    }
}
