// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.BusGroup;
import net.minecraftforge.eventbus.EventBus;

public class RegisterKeyMappingsEvent {
    public static EventBus getBus(BusGroup group) { return group.bus(RegisterKeyMappingsEvent.class); }

    public void register(KeyMapping mapping) { KeyMapping.ALL.add(mapping); }
}
