/*
 * Checks that save and load round-trip every field. It also checks that a missing file, or one
 * holding text Gson can't parse, leaves a loaded config at its defaults.
 */
package autologout;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

class LogoutConfigTest {
    private static final Path FILE = Path.of("config", "autologout.json");

    @Test
    void savedSettingsLoadBack() {
        LogoutConfig saved = new LogoutConfig();
        saved.enabled = true;
        saved.radius = 123;
        saved.alertMode = true;
        saved.alertRadius = 456;
        saved.whitelist.add("Steve");
        saved.whitelist.add("Alex");
        saved.save();

        LogoutConfig loaded = new LogoutConfig();
        loaded.load();
        assertTrue(loaded.enabled);
        assertEquals(123, loaded.radius);
        assertTrue(loaded.alertMode);
        assertEquals(456, loaded.alertRadius);
        assertEquals(List.of("Steve", "Alex"), loaded.whitelist);
    }

    @Test
    void missingOrUnreadableFileKeepsDefaults() throws Exception {
        LogoutConfig defaults = new LogoutConfig();
        // The folder must exist before writeString, because no save in this test has created it.
        Files.createDirectories(FILE.getParent());
        // null means no file at all; not json makes parsing fail, and load catches and logs that
        // failure.
        for (String text : new String[] {null, "not json"}) {
            Files.deleteIfExists(FILE);
            if (text != null) Files.writeString(FILE, text);
            LogoutConfig loaded = new LogoutConfig();
            loaded.load();
            assertFalse(loaded.enabled);
            assertFalse(loaded.alertMode);
            assertEquals(defaults.radius, loaded.radius);
            assertEquals(defaults.alertRadius, loaded.alertRadius);
            assertEquals(List.of(), loaded.whitelist);
        }
    }
}
