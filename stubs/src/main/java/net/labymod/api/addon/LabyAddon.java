// Stand-in for LabyMod: the base class of an addon's main class.
package net.labymod.api.addon;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.labymod.api.Laby;
import net.labymod.api.LabyAPI;
import net.labymod.api.client.chat.command.Command;
import net.labymod.api.configuration.exception.ConfigurationSaveException;
import net.labymod.api.configuration.loader.annotation.ConfigName;

public abstract class LabyAddon<C extends AddonConfig> {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Logger logger = new Logger();
    private C configuration;
    private Path configFile;

    protected abstract void enable();

    protected abstract Class<C> configurationClass();

    public C configuration() {
        return this.configuration;
    }

    /**
     * Writes the settings as JSON to labymod-neo/configs/namespace/name.json.
     */
    public void saveConfiguration() throws ConfigurationSaveException {
        try {
            Files.createDirectories(this.configFile.getParent());
            Files.writeString(this.configFile, GSON.toJson(this.configuration.toJson()));
        } catch (IOException exception) {
            throw new ConfigurationSaveException("Could not write " + this.configFile, exception);
        }
    }

    protected void registerSettingCategory() {
        this.labyAPI().registerSettings(this.configuration);
    }

    protected void registerListener(Object listener) {
        this.labyAPI().registerListener(listener);
    }

    protected void registerCommand(Command command) {
        this.labyAPI().registerCommand(command);
    }

    public LabyAPI labyAPI() {
        return Laby.labyAPI();
    }

    public Logger logger() {
        return this.logger;
    }

    /**
     * Creates the settings with their defaults and fills in what the settings file holds.
     */
    void loadConfiguration(String namespace) throws ReflectiveOperationException, IOException {
        Class<C> type = this.configurationClass();
        ConfigName name = type.getAnnotation(ConfigName.class);
        this.configFile = Path.of("labymod-neo", "configs", namespace,
                (name != null ? name.value() : "settings") + ".json");
        this.configuration = type.getDeclaredConstructor().newInstance();
        if (Files.exists(this.configFile)) {
            this.configuration.fill(JsonParser.parseString(Files.readString(this.configFile))
                    .getAsJsonObject());
        }
    }

    public static class Logger {

        public void info(String message) {
            Laby.labyAPI().print("[INFO] " + message);
        }

        public void error(String message, Throwable throwable) {
            // Only the throwable's message is printed in this stub, whereas LabyMod's logger also
            // records the stack trace.
            Laby.labyAPI().print("[ERROR] " + message + ": " + throwable.getMessage());
        }
    }
}
