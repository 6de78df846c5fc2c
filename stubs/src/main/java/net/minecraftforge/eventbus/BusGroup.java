// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.eventbus;

import java.util.HashMap;
import java.util.Map;

// A mod's buses, one for each event class.
public class BusGroup {
    private final Map<Class<?>, EventBus> buses = new HashMap<>();

    public EventBus bus(Class<?> eventClass) { return buses.computeIfAbsent(eventClass, c -> new EventBus()); }
}
