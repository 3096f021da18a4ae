// Stand-in for LabyMod: a console client that loads the addon as LabyMod would and is driven by typed lines.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.labymod.api.Laby;
import net.labymod.api.LabyAPI;
import net.labymod.api.addon.AddonLoader;
import net.labymod.api.addon.LabyAddon;
import net.labymod.api.client.MinecraftWindow;
import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import net.labymod.api.client.gui.hud.hudwidget.text.TextLine;
import net.labymod.api.client.gui.screen.activity.Activity;
import net.labymod.api.client.gui.screen.key.Key;
import net.labymod.api.client.gui.screen.widget.Widget;
import net.labymod.api.client.gui.screen.widget.widgets.activity.settings.ActivitySettingWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.configuration.loader.Config;
import net.labymod.api.configuration.settings.type.list.ListSettingConfig;
import net.labymod.api.event.Phase;
import net.labymod.api.event.client.chat.ChatReceiveEvent;
import net.labymod.api.event.client.input.KeyEvent;
import net.labymod.api.event.client.lifecycle.GameTickEvent;
import net.labymod.api.event.client.network.server.ServerDisconnectEvent;
import net.labymod.api.event.client.network.server.ServerJoinEvent;
import net.labymod.api.event.client.network.server.SubServerSwitchEvent;
import net.labymod.api.util.MethodOrder;

public final class ConsoleClient {

    private static final String USAGE = "Lines: join <host> | switch | disconnect | chat [text] | say <text>"
            + " | tick [n] | key <A-Z> | hud | screen | press <n> | type <n> <text> | enter <n> | close"
            + " | settings | open <method> | set <setting> <value>";

    private final LabyAddon<?> addon;

    private ConsoleClient(LabyAddon<?> addon) {
        this.addon = addon;
    }

    /**
     * Loads the addon from the class path, as LabyMod does at start.
     */
    public static ConsoleClient start() throws Exception {
        return new ConsoleClient(AddonLoader.load());
    }

    public static void main(String[] args) throws Exception {
        ConsoleClient client = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            client.handle(line);
        }
    }

    /**
     * Does what one typed line says; see USAGE.
     */
    public void handle(String line) throws Exception {
        String[] words = line.strip().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        LabyAPI api = Laby.labyAPI();
        MinecraftWindow window = api.minecraft().minecraftWindow();
        try {
            switch (words[0]) {
                // The port is always 25565, Minecraft's default, and only the host comes from the
                // typed line, where a real join carries the address of whatever server was chosen.
                case "join" -> api.fire(new ServerJoinEvent(new ServerJoinEvent.ServerData(
                        new ServerJoinEvent.ServerAddress(rest, 25565))));
                case "switch" -> api.fire(new SubServerSwitchEvent());
                case "disconnect" -> api.fire(new ServerDisconnectEvent());
                case "chat" -> {
                    ChatReceiveEvent event = api.fire(new ChatReceiveEvent(Component.text(rest)));
                    // A cancelled message is still printed, marked "(hidden)", where LabyMod
                    // leaves a cancelled incoming chat message out of the chat.
                    api.print(event.isCancelled() ? "(hidden) " + rest : rest);
                }
                case "say" -> {
                    if (!api.runCommand(rest)) {
                        api.minecraft().chatExecutor().chat(rest, true);
                    }
                }
                case "tick" -> this.tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
                case "key" -> api.fire(new KeyEvent(KeyEvent.State.PRESS,
                        Key.valueOf(rest.toUpperCase(Locale.ROOT))));
                case "hud" -> this.printHud();
                case "screen" -> this.widgets(true);
                case "press" -> {
                    Widget widget = this.numbered(rest);
                    if (widget.pressable() != null) {
                        widget.pressable().press();
                    }
                }
                case "type" -> {
                    String[] field = rest.split(" ", 2);
                    ((TextFieldWidget) this.numbered(field[0])).setText(field.length > 1 ? field[1] : "");
                }
                case "enter" -> ((TextFieldWidget) this.numbered(rest)).submit();
                case "close" -> window.displayScreen(null);
                case "settings" -> this.printSettings(api.settings());
                case "open" -> this.open(api.settings(), rest);
                case "set" -> this.set(rest);
                default -> api.print(USAGE);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | ClassCastException
                 | NoSuchMethodException exception) {
            api.print("Not understood (" + exception + "). " + USAGE);
        }
    }

    /**
     * Game ticks of 50 ms: tick events, next-tick tasks, the open screen, then the HUD widgets.
     */
    private void tick(int count) throws InterruptedException {
        LabyAPI api = Laby.labyAPI();
        for (int tick = 0; tick < count; tick++) {
            api.fire(new GameTickEvent(Phase.PRE));
            api.fire(new GameTickEvent(Phase.POST));
            api.minecraft().runTickTasks();
            Activity screen = api.minecraft().minecraftWindow().currentScreen();
            if (screen != null) {
                screen.tick();
            }
            for (TextHudWidget<?> widget : api.hudWidgetRegistry().widgets()) {
                widget.onTick(false);
            }
            Thread.sleep(50);
        }
    }

    private void printHud() {
        for (TextHudWidget<?> widget : Laby.labyAPI().hudWidgetRegistry().widgets()) {
            Laby.labyAPI().print(widget.getId());
            for (TextLine line : widget.lines()) {
                if (line.state() == TextLine.State.VISIBLE) {
                    Laby.labyAPI().print("  " + line.label() + ": " + line.value());
                }
            }
        }
    }

    /**
     * The open screen's widgets that can be pressed or typed into, in tree order; printed with
     * the whole tree when asked.
     */
    private List<Widget> widgets(boolean print) {
        List<Widget> numbered = new ArrayList<>();
        Activity screen = Laby.labyAPI().minecraft().minecraftWindow().currentScreen();
        if (screen == null) {
            if (print) {
                Laby.labyAPI().print("(no screen open)");
            }
            return numbered;
        }
        if (print) {
            Laby.labyAPI().print(screen.getClass().getSimpleName());
        }
        this.walk(screen.document().children(), "  ", numbered, print);
        return numbered;
    }

    /**
     * The open screen's widget that the screen line numbers n.
     */
    private Widget numbered(String number) {
        return this.widgets(false).get(Integer.parseInt(number) - 1);
    }

    private void walk(List<Widget> widgets, String indent, List<Widget> numbered, boolean print) {
        for (Widget widget : widgets) {
            String number = "";
            if (widget.pressable() != null || widget instanceof TextFieldWidget) {
                numbered.add(widget);
                number = "[" + numbered.size() + "] ";
            }
            if (print) {
                StringBuilder text = new StringBuilder(indent + number + widget.getClass().getSimpleName());
                widget.ids().forEach(id -> text.append(" .").append(id));
                String description = widget.describe();
                Laby.labyAPI().print(description.isEmpty() ? text.toString() : text + " " + description);
            }
            this.walk(widget.children(), indent + "  ", numbered, print);
        }
    }

    private void printSettings(Config settings) {
        List<Method> buttons = new ArrayList<>();
        for (Method method : settings.getClass().getMethods()) {
            if (method.isAnnotationPresent(ActivitySettingWidget.ActivitySetting.class)) {
                buttons.add(method);
            }
        }
        for (String name : settings.settingFields().keySet()) {
            Object value = settings.property(name).get();
            if (value instanceof List<?> entries) {
                Laby.labyAPI().print(name + ":");
                for (Object entry : entries) {
                    Laby.labyAPI().print("  - " + (entry instanceof ListSettingConfig listEntry
                            ? listEntry.entryDisplayName().getPlainText() : entry));
                }
            } else {
                Laby.labyAPI().print(name + ": " + value);
            }
            for (Method button : List.copyOf(buttons)) {
                MethodOrder order = button.getAnnotation(MethodOrder.class);
                if (order == null || order.after().equals(name)) {
                    Laby.labyAPI().print("[button] " + button.getName());
                    buttons.remove(button);
                }
            }
        }
    }

    /**
     * Presses the settings button of that method: shows the screen it returns.
     */
    private void open(Config settings, String method) throws Exception {
        Method button = settings.getClass().getMethod(method);
        if (!button.isAnnotationPresent(ActivitySettingWidget.ActivitySetting.class)) {
            throw new NoSuchMethodException(method + " is no settings button");
        }
        Laby.labyAPI().minecraft().minecraftWindow().displayScreen((Activity) button.invoke(settings));
    }

    /**
     * "set name value" changes an addon setting and saves the settings; "set widget.name value"
     * changes a HUD widget's setting.
     */
    private void set(String line) throws Exception {
        String[] parts = line.split("\\s+", 2);
        String name = parts[0];
        Config config = Laby.labyAPI().settings();
        int dot = name.indexOf('.');
        if (dot >= 0) {
            String widgetId = name.substring(0, dot);
            name = name.substring(dot + 1);
            config = Laby.labyAPI().hudWidgetRegistry().widgets().stream()
                    .filter(widget -> widget.getId().equals(widgetId))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no widget " + widgetId))
                    .config();
        }
        if (parts.length < 2 || !config.set(name, parts[1])) {
            throw new IllegalArgumentException("no setting " + parts[0] + " taking that value");
        }
        if (dot < 0) {
            this.addon.saveConfiguration();
        }
    }
}
