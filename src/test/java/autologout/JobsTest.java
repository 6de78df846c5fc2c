package autologout;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInClient;

// Each job of shared/JOBS.md, with the mod loaded once by the stand-in client as the game would.
class JobsTest {
    private static final Path FILE = Path.of("config", "autologout.json");
    private static final Minecraft mc = Minecraft.getInstance();
    /**
     * Captured in start before any test can change them: the radius shows whether the file was
     * read at load, and the code shows the toggle key's binding at creation.
     */
    private static int radiusAtStart, toggleCodeAtStart;
    private static Object mod;

    @BeforeAll
    static void start() throws Exception {
        LogoutConfig before = new LogoutConfig();
        before.radius = 77;
        // Saved before the mod is built so that its load finds radius 77 instead of the default
        // 20.
        before.save();
        mod = StandInClient.load("autologout.AutoLogoutMod");
        radiusAtStart = AutoLogoutMod.config.radius;
        toggleCodeAtStart = AutoLogoutMod.toggleKey.key.getValue();
    }

    @BeforeEach
    void reset() throws Exception {
        // With the file gone, each saved() call returns defaults unless the test's own actions
        // wrote the file.
        Files.deleteIfExists(FILE);
        AutoLogoutMod.config = new LogoutConfig();
        mc.player = null;
        mc.level = null;
        // setScreen(null) skips init, so no widgets are built and no Init.Post event is posted.
        mc.setScreen(null);
    }

    /**
     * Reads the file through a fresh config, so the assertions check what reached the disk and not
     * the mod's in-memory config.
     */
    private static LogoutConfig saved() {
        LogoutConfig config = new LogoutConfig();
        config.load();
        return config;
    }

    private static <T> List<T> widgets(Class<T> type) {
        // Keeps the order in which widgets were added, so get(0) is the first widget of that type.
        return mc.screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private static List<Button> buttons(String text) {
        // Matches a substring, so a label with more text after the searched words still matches.
        return widgets(Button.class).stream().filter(b -> b.getMessage().getString().contains(text)).toList();
    }

    /**
     * When no label matches, get(0) throws an IndexOutOfBoundsException, which fails the test.
     */
    private static Button button(String text) { return buttons(text).get(0); }

    private static void ticks(int count) {
        for (int i = 0; i < count; i++) mc.tick();
    }

    @Test
    void loadReadsSettingsAndRegistersNamedKeys() throws Exception {
        assertEquals(77, radiusAtStart);
        String toml = new String(getClass().getResourceAsStream("/META-INF/mods.toml").readAllBytes());
        assertTrue(toml.contains("modId=\"autologout\""));

        assertTrue(KeyMapping.ALL.containsAll(List.of(AutoLogoutMod.openKey, AutoLogoutMod.toggleKey)));
        assertEquals(344, AutoLogoutMod.openKey.key.getValue());
        // -1 is the code InputConstants.UNKNOWN carries, so the toggle key starts unbound.
        assertEquals(-1, toggleCodeAtStart);
        Map<?, ?> lang = new Gson().fromJson(new InputStreamReader(
            getClass().getResourceAsStream("/assets/autologout/lang/en_us.json")), Map.class);
        for (KeyMapping key : List.of(AutoLogoutMod.openKey, AutoLogoutMod.toggleKey)) {
            assertEquals("key.categories.autologout", key.category);
            assertTrue(lang.containsKey(key.name) && lang.containsKey(key.category));
        }

        // Forge's old mod-bus path hands every mod-bus event to the key listener.
        Method onKeys = AutoLogoutMod.class.getDeclaredMethod("onRegisterKeysGeneric", Object.class);
        onKeys.setAccessible(true);
        KeyMapping open = AutoLogoutMod.openKey, toggle = AutoLogoutMod.toggleKey;
        // Hands the generic listener an event other than key registration; the assertions below
        // require that both keys remain the same objects.
        onKeys.invoke(mod, new FMLClientSetupEvent());
        assertSame(open, AutoLogoutMod.openKey);
        assertSame(toggle, AutoLogoutMod.toggleKey);
    }

    @Test
    void screenButtonOpensMenu() {
        mc.setScreen(new TitleScreen());
        Button open = button("AutoLogout");
        // x is 320 - 64 = 256 on the 320-wide screen, so the 60-wide button ends 4 px from the
        // right edge, matching its top offset of 4.
        assertEquals(List.of(320 - 64, 4, 60, 15), List.of(open.getX(), open.getY(), open.getWidth(), open.getHeight()));
        open.onPress();
        assertInstanceOf(LogoutScreen.class, mc.screen);
        // The button belongs only on the title screen, so the menu must not get its own.
        assertTrue(buttons("AutoLogout").isEmpty());
    }

    @Test
    void menuKeyOpensMenuWithoutWorld() {
        // The click counts a press on every registered mapping bound to 344; the tick lets the mod
        // consume it with no player or level set.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(344));
        mc.tick();
        assertInstanceOf(LogoutScreen.class, mc.screen);
    }

    @Test
    void boundToggleKeyFlipsAndSavesLogoutMode() {
        InputConstants.Key r = InputConstants.Type.KEYSYM.getOrCreate(82);
        // This binding stays on the shared mapping for the rest of the run.
        AutoLogoutMod.toggleKey.setKey(r);
        LocalPlayer me = new LocalPlayer("Me", 0, 64, 0);
        mc.player = me;
        KeyMapping.click(r);
        mc.tick();
        assertTrue(saved().enabled);
        // The radius is 20 here, because reset put a fresh config in place.
        assertEquals(List.of("[AutoLogout] ON radius:" + AutoLogoutMod.config.radius), me.chat);

        // Both presses must be handled in one tick: the mode goes off and then back on, so the
        // file says enabled while the second chat line is OFF.
        KeyMapping.click(r);
        KeyMapping.click(r);
        mc.tick();
        assertTrue(saved().enabled);
        assertEquals("[AutoLogout] OFF", me.chat.get(1));
    }

    @Test
    void modeButtonsShowRadiusFieldsAndSaveClampsThem() {
        mc.setScreen(new LogoutScreen());
        // There is one box at first, and one more for each radius field once logout mode and alert
        // mode are on.
        assertEquals(1, widgets(EditBox.class).size());
        button("Logout:").onPress();
        assertTrue(saved().enabled);
        assertEquals(2, widgets(EditBox.class).size());
        button("Alert:").onPress();
        assertTrue(saved().alertMode);
        assertEquals(3, widgets(EditBox.class).size());

        List<ToIntFunction<LogoutConfig>> radii = List.of(c -> c.radius, c -> c.alertRadius);
        for (int field = 0; field < 2; field++) {
            // Each pair is the typed text and the saved result: 0 rises to 1, 99999 falls to
            // 10000, and abc must leave the 10000 saved by the case before.
            for (String[] typed : new String[][] {{"0", "1"}, {"99999", "10000"}, {"abc", "10000"}}) {
                // A fresh screen rebuilds the boxes from the current config.
                mc.setScreen(new LogoutScreen());
                widgets(EditBox.class).get(field).setValue(typed[0]);
                button("Save & Close").onPress();
                assertNull(mc.screen);
                assertEquals(Integer.parseInt(typed[1]), radii.get(field).applyAsInt(saved()));
            }
        }
    }

    @Test
    void safePlayersAreAddedListedAndRemoved() {
        mc.setScreen(new LogoutScreen());
        // Names are trimmed, and blank or repeated names are dropped, so eight entries leave six
        // names.
        for (String name : List.of(" Steve ", "", "Steve", "A", "B", "C", "D", "E")) {
            widgets(EditBox.class).get(0).setValue(name);
            button("Add").onPress();
        }
        assertEquals(List.of("Steve", "A", "B", "C", "D", "E"), saved().whitelist);
        // Six names but five remove buttons are expected, so the menu lists no more than five.
        assertEquals(5, buttons("\u2716").size());
        // The second remove button drops A, the second name.
        buttons("\u2716").get(1).onPress();
        assertEquals(List.of("Steve", "B", "C", "D", "E"), saved().whitelist);
    }

    @Test
    void menuDrawsScaledTitleAndDoesNotPause() {
        mc.setScreen(new LogoutScreen());
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, 0, 0, 0);
        assertEquals(3, graphics.drawn.size());
        for (GuiGraphics.Drawn d : graphics.drawn) {
            assertEquals("AutoLogout", d.text());
            assertEquals(3, d.scale());
        }
        GuiGraphics.Drawn top = graphics.drawn.get(2);
        assertEquals(0xFFAA00, top.colour());
        // The 10-character title is 60 px wide in the stub font and 180 px at scale 3, so the
        // centred x is (320 - 180) / 2 = 70.
        assertEquals((320 - 60 * 3) / 2, top.x());
        assertFalse(mc.screen.isPauseScreen());
    }

    @Test
    void playerInRadiusTriggersLogout() {
        AutoLogoutMod.config.enabled = true;
        AutoLogoutMod.config.radius = 10;
        AutoLogoutMod.config.whitelist.add("Alex");
        AutoLogoutMod.config.save();
        LocalPlayer me = new LocalPlayer("Me", 0, 64, 0);
        ClientLevel far = new ClientLevel(List.of(me, new Player("Far", 50, 64, 0)));
        mc.player = me;
        mc.level = far;
        // Far stands 50 blocks away, beyond radius 10, so twelve ticks must bring no message and
        // no disconnect.
        ticks(12);
        assertTrue(me.chat.isEmpty());
        assertFalse(far.disconnected);

        ClientLevel level = new ClientLevel(List.of(me, new Player("Alex", 2, 64, 0), new Player("Bob", 5, 64, 0)));
        mc.level = level;
        ticks(12);
        // Alex at 2 blocks is whitelisted and ignored; Bob at 5 blocks is inside radius 10 and is
        // named with his distance.
        assertEquals(List.of("[AutoLogout] Bob 5 blocks! Disconnecting..."), me.chat);
        assertTrue(level.disconnected);
        // The disconnected screen must lead back to the multiplayer list.
        assertInstanceOf(JoinMultiplayerScreen.class, assertInstanceOf(DisconnectedScreen.class, mc.screen).parent);
        // A logout also turns the mode off in the saved file.
        assertFalse(saved().enabled);
    }

    @Test
    void playerInAlertRadiusRingsAtMostEveryTwoSeconds() {
        AutoLogoutMod.config.alertMode = true;
        AutoLogoutMod.config.alertRadius = 20;
        LocalPlayer me = new LocalPlayer("Me", 0, 64, 0);
        mc.player = me;
        mc.level = new ClientLevel(List.of(me, new Player("Carl", 7.9, 64, 0)));
        ticks(11);
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_BELL.value()), me.sounds);
        // Carl stands at 7.9 blocks yet shows as 7m at x 7, so the distance and coordinates are
        // cut to whole numbers, not rounded.
        assertEquals(List.of("[Alert] Carl 7m [7 64 0]"), me.chat);
        ticks(11);
        // After 22 ticks in total, there must still be only the one alert.
        assertEquals(1, me.chat.size());
    }
}
