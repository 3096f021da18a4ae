// Stand-in for LabyMod: loads the addon named by addon.json on the class path, as LabyMod does.
package net.labymod.api.addon;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.labymod.api.Laby;
import net.labymod.api.LabyAPI;

public final class AddonLoader {

    private AddonLoader() {
    }

    /**
     * Starts a fresh client, creates the addon's main class, loads its settings file (defaults
     * when absent) and enables it.
     */
    public static LabyAddon<?> load() throws Exception {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        JsonObject info;
        try (InputStream in = classLoader.getResourceAsStream("addon.json")) {
            if (in == null) {
                throw new IllegalStateException("addon.json is not on the class path");
            }
            info = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
        String namespace = info.get("namespace").getAsString();
        Class<?> mainClass = Class.forName(info.get("mainClass").getAsString(), true, classLoader);
        Laby.init(new LabyAPI(namespace, mainClass.getPackageName()));
        Laby.labyAPI().print("[INFO] Loading " + info.get("displayName").getAsString() + " "
                + info.get("version").getAsString() + " by " + info.get("author").getAsString());

        LabyAddon<?> addon = (LabyAddon<?>) mainClass.getDeclaredConstructor().newInstance();
        addon.loadConfiguration(namespace);
        addon.enable();
        return addon;
    }
}
