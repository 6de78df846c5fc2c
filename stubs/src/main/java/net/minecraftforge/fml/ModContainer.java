// Stand-in for the Forge loader, written from the autologout mod's calls: not Forge itself.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.BusGroup;

public class ModContainer {
    private final BusGroup busGroup = new BusGroup();

    public BusGroup getModBusGroup() { return busGroup; }
}
