// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    public void addListener(Consumer<Object> listener) { listeners.add(listener); }

    public void post(Object event) { listeners.forEach(listener -> listener.accept(event)); }
}
