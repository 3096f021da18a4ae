// Stand-in for LabyMod: the game window, holding the open screen and the stylesheets it linked.
package net.labymod.api.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.labymod.api.Laby;
import net.labymod.api.client.gui.lss.meta.BulkLinkMeta;
import net.labymod.api.client.gui.lss.meta.LinkMeta;
import net.labymod.api.client.gui.screen.activity.Activity;

public class MinecraftWindow {

    private Activity screen;
    private Map<String, String> stylesheets = Map.of();

    public boolean isScreenOpened() {
        return this.screen != null;
    }

    public Activity currentScreen() {
        return this.screen;
    }

    /**
     * The open screen's stylesheets by path, as read from the addon's jar.
     */
    public Map<String, String> stylesheets() {
        return this.stylesheets;
    }

    /**
     * Opens the activity, or closes the screen for null. Every stylesheet that the addon's link
     * table lists for the activity is read first; a missing one is reported and nothing opens.
     */
    public void displayScreen(Activity activity) {
        if (activity == null) {
            this.screen = null;
            return;
        }
        Map<String, String> sheets = new LinkedHashMap<>();
        ClassLoader classLoader = activity.getClass().getClassLoader();
        for (LinkMeta link : links(activity.getClass())) {
            String path = "assets/" + Laby.labyAPI().namespace() + "/themes/vanilla/" + link.path();
            try (InputStream in = classLoader.getResourceAsStream(path)) {
                if (in == null) {
                    Laby.labyAPI().print("[ERROR] Missing stylesheet " + path + " for "
                            + activity.getClass().getSimpleName());
                    return;
                }
                sheets.put(link.path(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        this.stylesheets = sheets;
        this.screen = activity;
        activity.reload();
    }

    @SuppressWarnings("unchecked")
    private static List<LinkMeta> links(Class<?> activityClass) {
        String table = Laby.labyAPI().addonPackage() + ".core.generated.links.DefaultBulkLinkMeta";
        try {
            BulkLinkMeta meta = (BulkLinkMeta) Class.forName(table, true,
                    activityClass.getClassLoader()).getDeclaredConstructor().newInstance();
            return (List<LinkMeta>) meta.getLinks().getOrDefault(activityClass, List.of());
        } catch (ClassNotFoundException exception) {
            return List.of();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
