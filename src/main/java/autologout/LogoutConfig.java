/*
 * Holds the mod's settings as public fields and moves them to and from a pretty-printed JSON file
 * with Gson. load copies each parsed field over the defaults, and save writes the whole object
 * back after creating the config folder. Neither method lets an exception escape; both log it
 * instead.
 */
package autologout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogoutConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("AutoLogout");
    // Under the game's directory, which is the working directory.
    private static final Path FILE = Path.of("config", "autologout.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = false;
    public int radius = 20;
    public boolean alertMode = false;
    public int alertRadius = 50;
    public List<String> whitelist = new ArrayList<>();

    // With no file, or one that can't be read, the defaults stay.
    public void load() {
        if (!Files.exists(FILE)) return;
        try (Reader reader = Files.newBufferedReader(FILE)) {
            // An empty file parses to null, so the next line throws and is caught before any field
            // changes. Fields absent from the JSON keep the defaults set by the no-arg
            // constructor.
            LogoutConfig saved = GSON.fromJson(reader, LogoutConfig.class);
            enabled = saved.enabled;
            radius = saved.radius;
            alertMode = saved.alertMode;
            alertRadius = saved.alertRadius;
            whitelist = saved.whitelist;
        } catch (Exception e) {
            LOGGER.error("Could not read {}: {}", FILE, e.getMessage());
        }
    }

    public void save() {
        try {
            // Without this, the first save on a fresh game directory would fail because the config
            // folder does not exist.
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            LOGGER.error("Could not save {}: {}", FILE, e.getMessage());
        }
    }
}
