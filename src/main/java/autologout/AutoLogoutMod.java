/*
 * Watches other players near the local player and either disconnects or plays an alert when one
 * comes within a configured radius. The constructor loads the shared config and then attaches
 * listeners to Forge event buses found by reflection, trying one API shape and falling back to
 * another. Key registration creates two key mappings, and client tick events run tick(), which
 * reads key presses and scans players on every eleventh call. Screen-init events add a small
 * button that opens LogoutScreen. All state shared between these paths lives in static fields,
 * chiefly config, which LogoutScreen edits and saves directly.
 */
package autologout;

import com.mojang.blaze3d.platform.InputConstants;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("autologout")
public class AutoLogoutMod {
    private static final Logger LOGGER = LoggerFactory.getLogger("AutoLogout");
    /**
     * Shared with LogoutScreen, which changes its fields and calls save; tick reads the same
     * object on every call.
     */
    public static LogoutConfig config = new LogoutConfig();
    /**
     * Both stay null until key registration succeeds, or if createKey returns null; tick checks
     * each for null before polling it.
     */
    public static KeyMapping openKey, toggleKey;
    /**
     * Counts calls to tick between player scans; tick resets it to zero once a scan starts.
     */
    private static int checkCooldown = 0;
    /**
     * Wall-clock milliseconds of the last alert, shared across all players so alerts are throttled
     * globally rather than per player.
     */
    private static long lastAlertSound = 0;

    public AutoLogoutMod() {
        LOGGER.info("AutoLogout initializing");
        config.load();
        registerModBusEvents();
        registerGameEvents();
    }

    private void registerModBusEvents() {
        // Try old API first
        try {
            // The first path reaches the mod bus through
            // FMLJavaModLoadingContext.get().getModEventBus(); any missing class or method throws
            // and control drops to the bus-group path.
            Class<?> ctxClass = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext");
            Object ctx = ctxClass.getMethod("get").invoke(null);
            Object modBus = ctx.getClass().getMethod("getModEventBus").invoke(ctx);
            Method addListener = modBus.getClass().getMethod("addListener", java.util.function.Consumer.class);
            // Listeners are typed Consumer<Object>, so each handler checks the event's class name
            // itself before acting.
            addListener.invoke(modBus, (java.util.function.Consumer<Object>) this::onRegisterKeysGeneric);
            addListener.invoke(modBus, (java.util.function.Consumer<Object>) this::onClientSetupGeneric);
            LOGGER.info("Mod events registered (old API)");
        } catch (Exception e) {
            LOGGER.info("Old mod bus API not available: {}", e.getMessage());
            // Fallback: bus group of the active mod container
            try {
                // The fallback gets the active mod container's bus group, and each event class
                // supplies its own bus through a static getBus(busGroup).
                Class<?> contextClass = Class.forName("net.minecraftforge.fml.ModLoadingContext");
                Object ctx = contextClass.getMethod("get").invoke(null);
                Object container = ctx.getClass().getMethod("getActiveContainer").invoke(ctx);
                Object busGroup = container.getClass().getMethod("getModBusGroup").invoke(container);
                
                // Look up event classes and register via their getBus method
                registerViaBusGroup("net.minecraftforge.client.event.RegisterKeyMappingsEvent", 
                    busGroup, this::onRegisterKeysGeneric);
                registerViaBusGroup("net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent",
                    busGroup, this::onClientSetupGeneric);
                LOGGER.info("Mod events registered (BusGroup API)");
            } catch (Exception e2) {
                // When both paths fail, no key mappings are created and openKey and toggleKey stay
                // null, leaving only the screen button to open the menu.
                LOGGER.error("Failed to register mod events: {}", e2.getMessage());
            }
        }
    }

    /**
     * Looks first among public methods, inherited ones included, for a one-argument getBus;
     * failing that, it walks superclasses through their declared methods, making a non-public
     * match accessible. The first match is invoked as a static method with busGroup, and the
     * listener is added to the bus it returns. It throws when no class in the chain has such a
     * method, and the caller catches that.
     */
    private void registerViaBusGroup(String eventClassName, Object busGroup, java.util.function.Consumer<Object> listener) throws Exception {
        Class<?> eventClass = Class.forName(eventClassName);
        // Find getBus static method (inherits from parent)
        for (Method m : eventClass.getMethods()) {
            if (m.getName().equals("getBus") && m.getParameterCount() == 1) {
                Object bus = m.invoke(null, busGroup);
                bus.getClass().getMethod("addListener", java.util.function.Consumer.class).invoke(bus, listener);
                return;
            }
        }
        // Try parent classes
        Class<?> parent = eventClass.getSuperclass();
        while (parent != null) {
            for (Method m : parent.getDeclaredMethods()) {
                if (m.getName().equals("getBus") && m.getParameterCount() == 1) {
                    m.setAccessible(true);
                    Object bus = m.invoke(null, busGroup);
                    bus.getClass().getMethod("addListener", java.util.function.Consumer.class).invoke(bus, listener);
                    return;
                }
            }
            parent = parent.getSuperclass();
        }
        throw new RuntimeException("No getBus method found on " + eventClassName);
    }

    /**
     * Prefers the global MinecraftForge.EVENT_BUS for both listeners; only when that throws does
     * it try per-event static BUS fields, where tick and screen registration succeed or fail
     * independently.
     */
    private void registerGameEvents() {
        // Tick and screen init: try Forge API
        try {
            Class<?> forgeClass = Class.forName("net.minecraftforge.common.MinecraftForge");
            Object eventBus = forgeClass.getField("EVENT_BUS").get(null);
            Method addListener = eventBus.getClass().getMethod("addListener", java.util.function.Consumer.class);
            addListener.invoke(eventBus, (java.util.function.Consumer<Object>) AutoLogoutMod::onTickGeneric);
            LOGGER.info("Tick registered via EVENT_BUS");
            addListener.invoke(eventBus, (java.util.function.Consumer<Object>) AutoLogoutMod::onScreenInitGeneric);
            LOGGER.info("Screen button registered via EVENT_BUS");
        } catch (Exception e) {
            LOGGER.info("EVENT_BUS addListener failed: {}", e.getMessage());
            // Try static BUS field
            try {
                // Nested event classes are named with $ because Class.forName takes binary names.
                Class<?> tickEventClass = Class.forName("net.minecraftforge.event.TickEvent$ClientTickEvent");
                Object bus = tickEventClass.getField("BUS").get(null);
                bus.getClass().getMethod("addListener", java.util.function.Consumer.class)
                   .invoke(bus, (java.util.function.Consumer<Object>) AutoLogoutMod::onTickGeneric);
                LOGGER.info("Tick registered via TickEvent$ClientTickEvent.BUS");
            } catch (Exception e2) {
                LOGGER.error("Tick registration failed: {}", e2.getMessage());
            }
            // Screen event fallback
            try {
                Class<?> screenPost = Class.forName("net.minecraftforge.client.event.ScreenEvent$Init$Post");
                Object bus = screenPost.getField("BUS").get(null);
                bus.getClass().getMethod("addListener", java.util.function.Consumer.class)
                   .invoke(bus, (java.util.function.Consumer<Object>) AutoLogoutMod::onScreenInitGeneric);
                LOGGER.info("Screen button registered via ScreenEvent$Init$Post.BUS");
            } catch (Exception e2) {
                LOGGER.info("Screen BUS not available: {}", e2.getMessage());
            }
        }
    }

    /**
     * Tries a (String, Type, int, String) constructor first. Otherwise it takes any public
     * four-argument constructor with a String first, an int third and a non-String fourth
     * parameter. For that fourth parameter it uses a static MISC field, then an enum constant
     * whose name contains MISC, then the first enum constant. The category string is used only by
     * the first constructor; null comes back when nothing fits.
     */
    private static KeyMapping createKey(String name, InputConstants.Type type, int code, String category) {
        try {
            // Try with (String, Type, int, String)
            return KeyMapping.class.getConstructor(String.class, InputConstants.Type.class, int.class, String.class)
                .newInstance(name, type, code, category);
        } catch (Exception e1) {
            // Try any 4-arg constructor whose category is not a String
            try {
                for (Constructor<?> c : KeyMapping.class.getConstructors()) {
                    if (c.getParameterCount() == 4) {
                        Class<?>[] params = c.getParameterTypes();
                        if (params[0] == String.class && params[2] == int.class && params[3] != String.class) {
                            Object cat = null;
                            // A missing field is ignored here and leaves cat null, so the enum
                            // search below gets a chance.
                            try { cat = params[3].getField("MISC").get(null); } catch (Exception e3) {}
                            if (cat == null && params[3].isEnum()) {
                                for (Object ec : params[3].getEnumConstants()) {
                                    if (ec.toString().toUpperCase().contains("MISC")) {
                                        cat = ec; break;
                                    }
                                }
                                // An enum with no constants throws here; the outer catch ends the
                                // search and the method returns null.
                                if (cat == null) cat = params[3].getEnumConstants()[0];
                            }
                            // A non-enum type without a MISC field leaves cat null, so the loop
                            // goes on to the next constructor.
                            if (cat != null) return (KeyMapping) c.newInstance(name, type, code, cat);
                        }
                    }
                }
            } catch (Exception e2) {}
            LOGGER.error("Could not create KeyMapping: {}", name);
            return null;
        }
    }

    private void onRegisterKeysGeneric(Object event) {
        // The old mod-bus path hands every mod-bus event to this listener; only key registration
        // may replace the keys.
        if (!event.getClass().getSimpleName().contains("RegisterKeyMappings")) return;
        try {
            openKey = createKey("key.autologout.open_menu", InputConstants.Type.KEYSYM, 344, "key.categories.autologout");
            // The toggle key starts unbound by using the UNKNOWN key's value, so it does nothing
            // until the player assigns a key.
            toggleKey = createKey("key.autologout.toggle", InputConstants.Type.KEYSYM, InputConstants.UNKNOWN.getValue(), "key.categories.autologout");
            // If registering openKey throws, toggleKey is skipped too, because both calls share
            // one catch.
            if (openKey != null) event.getClass().getMethod("register", KeyMapping.class).invoke(event, openKey);
            if (toggleKey != null) event.getClass().getMethod("register", KeyMapping.class).invoke(event, toggleKey);
            LOGGER.info("Keys registered");
        } catch (Exception e) {
            LOGGER.error("Key registration failed: {}", e.getMessage());
        }
    }

    private void onClientSetupGeneric(Object event) {
        LOGGER.info("Client setup");
    }

    /**
     * Handles only events whose class name contains Post, and adds a 60 by 15 button 4 pixels from
     * the top-right corner of the screen. For a width of 427, x = 427 - 60 - 4 = 363. Every
     * exception is swallowed, so a screen without a public width field simply gets no button.
     */
    private static void onScreenInitGeneric(Object event) {
        try {
            if (!event.getClass().getSimpleName().contains("Post")) return;
            Object screen = event.getClass().getMethod("getScreen").invoke(event);
            // LogoutScreen gets no such button, since the button would only reopen the menu that
            // is already showing.
            if (screen instanceof LogoutScreen) return;
            int w = (int) screen.getClass().getField("width").get(screen);
            int btnW = 60, btnH = 15;
            int x = w - btnW - 4, y = 4;
            Button btn = Button.builder(Component.literal("AutoLogout"),
                b -> Minecraft.getInstance().setScreen(new LogoutScreen()))
                .bounds(x, y, btnW, btnH).build();
            // Tries addListener(GuiEventListener) first, then invokes the first one-argument
            // addListener overload found.
            try {
                Method m = event.getClass().getMethod("addListener", net.minecraft.client.gui.components.events.GuiEventListener.class);
                m.invoke(event, btn);
            } catch (Exception e2) {
                // Fallback: iterate all addListener overloads
                for (Method m : event.getClass().getMethods()) {
                    if (m.getName().equals("addListener") && m.getParameterCount() == 1) {
                        m.invoke(event, btn);
                        break;
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * An event without a phase field throws on the lookup, the exception is ignored, and tick runs
     * for every such event. With a phase present, only END passes, so tick runs once per client
     * tick rather than at both START and END.
     */
    private static void onTickGeneric(Object event) {
        // Only process client ticks, END phase when a phase is present
        String name = event.getClass().getSimpleName();
        if (!name.contains("ClientTickEvent")) return;
        try {
            Object phase = event.getClass().getField("phase").get(event);
            if (!phase.toString().contains("END")) return;
        } catch (Exception e) {}
        tick();
    }

    /**
     * Key clicks are drained before the world check, so presses are handled even with no world
     * loaded. With both a player and a level present and at least one mode on, the scan runs one
     * call in eleven: checkCooldown values 0 to 9 return early, and the value 10 passes and resets
     * it.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // consumeClick returns true once per queued press, so several queued presses each open a
        // fresh screen, and the last one stays.
        if (openKey != null) while (openKey.consumeClick()) mc.setScreen(new LogoutScreen());
        if (toggleKey != null) while (toggleKey.consumeClick()) {
            config.enabled = !config.enabled;
            config.save();
            if (mc.player != null) mc.player.displayClientMessage(Component.literal(config.enabled ? "[AutoLogout] ON radius:" + config.radius : "[AutoLogout] OFF"), false);
        }
        if (mc.player == null || mc.level == null) return;
        if (!config.enabled && !config.alertMode) return;
        if (checkCooldown++ < 10) return;
        checkCooldown = 0;
        int checked = 0;
        // At most 21 entries are examined, since checked values 0 to 20 pass; the local player and
        // whitelisted names count toward that limit.
        for (Player player : mc.level.players()) {
            if (checked++ > 20) break;
            if (player == mc.player) continue;
            String name = player.getName().getString();
            if (config.whitelist.contains(name)) continue;
            double dist = mc.player.distanceTo(player);
            // A player inside both radii triggers only the disconnect, never the alert.
            if (config.enabled && dist <= config.radius) {
                final String msg = "[AutoLogout] " + name + " " + (int)dist + " blocks! Disconnecting...";
                // Logout mode is switched off and saved before disconnecting, so it cannot fire
                // again on reconnect until the player turns it back on.
                config.enabled = false;
                config.save();
                // The disconnect is queued onto the client thread, and the return below stops the
                // scan so only one disconnect is queued per scan.
                mc.execute(() -> {
                    try {
                        if (mc.player != null) mc.player.displayClientMessage(Component.literal(msg), false);
                        if (mc.level != null) {
                            // Calls the first level method named disconnect that accepts zero
                            // arguments or one null argument; an exception from one candidate is
                            // ignored and the loop tries the next.
                            for (Method m : mc.level.getClass().getMethods()) {
                                if (m.getName().equals("disconnect")) {
                                    try { if (m.getParameterCount() == 0) { m.invoke(mc.level); break; } if (m.getParameterCount() == 1) { m.invoke(mc.level, (Object)null); break; } } catch (Exception e) {}
                                }
                            }
                        }
                        // clearClientLevel gets a DisconnectedScreen that leads back to the
                        // multiplayer list over the title screen. If that method is absent, the
                        // fallback calls the first disconnect or clearLevel method on Minecraft
                        // and then opens the multiplayer list.
                        try {
                            mc.getClass().getMethod("clearClientLevel", net.minecraft.client.gui.screens.Screen.class)
                                .invoke(mc, new net.minecraft.client.gui.screens.DisconnectedScreen(
                                    new JoinMultiplayerScreen(new TitleScreen()),
                                    Component.literal("AutoLogout"), Component.literal(msg)));
                        } catch (Exception e) {
                            try {
                                for (Method m : mc.getClass().getMethods()) {
                                    if (m.getName().equals("disconnect") || m.getName().equals("clearLevel")) {
                                        if (m.getParameterCount() == 0) { m.invoke(mc); break; }
                                        if (m.getParameterCount() == 1) { m.invoke(mc, (Object)null); break; }
                                    }
                                }
                            } catch (Exception e2) {}
                            mc.setScreen(new JoinMultiplayerScreen(new TitleScreen()));
                        }
                    } catch (Exception e) { LOGGER.error("Disconnect error: {}", e.getMessage()); }
                });
                return;
            } else if (config.alertMode && dist <= config.alertRadius) {
                long now = System.currentTimeMillis();
                // Because the timestamp is global, two nearby players within 2000 ms produce only
                // one alert, for whichever comes first in iteration order.
                if (now - lastAlertSound > 2000) {
                    mc.player.playSound(net.minecraft.sounds.SoundEvents.NOTE_BLOCK_BELL.value(), 1.0f, 1.5f);
                    // Coordinates are cast to int, which truncates toward zero, so -3.7 shows as
                    // -3.
                    mc.player.displayClientMessage(Component.literal("[Alert] " + name + " " + (int)dist + "m [" + (int)player.getX() + " " + (int)player.getY() + " " + (int)player.getZ() + "]"), false);
                    lastAlertSound = now;
                }
            }
        }
    }
}
