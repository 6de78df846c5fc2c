// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.BusGroup;
import net.minecraftforge.eventbus.EventBus;

public class FMLClientSetupEvent {
    public static EventBus getBus(BusGroup group) { return group.bus(FMLClientSetupEvent.class); }
}
