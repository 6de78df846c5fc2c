// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.EventBus;

public class TickEvent {
    // One event for each client tick, with no phase.
    public static class ClientTickEvent {
        public static final EventBus BUS = new EventBus();
    }
}
