// Stand-in for LabyMod: the client API; keeps what the addon registers and prints what the client shows.
package net.labymod.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.labymod.api.client.Minecraft;
import net.labymod.api.client.chat.command.Command;
import net.labymod.api.client.gui.hud.HudWidgetRegistry;
import net.labymod.api.configuration.loader.Config;
import net.labymod.api.event.Subscribe;

public class LabyAPI {

    private final String namespace;
    private final String addonPackage;
    private final Minecraft minecraft = new Minecraft();
    private final HudWidgetRegistry hudWidgetRegistry = new HudWidgetRegistry();
    private final List<Object> listeners = new ArrayList<>();
    private final List<Command> commands = new ArrayList<>();
    private final List<String> output = new CopyOnWriteArrayList<>();
    private Config settings;

    /**
     * @param namespace    the loaded addon's namespace, as in its addon.json
     * @param addonPackage the package of the addon's main class
     */
    public LabyAPI(String namespace, String addonPackage) {
        this.namespace = namespace;
        this.addonPackage = addonPackage;
    }

    public Minecraft minecraft() {
        return this.minecraft;
    }

    public HudWidgetRegistry hudWidgetRegistry() {
        return this.hudWidgetRegistry;
    }

    public String namespace() {
        return this.namespace;
    }

    public String addonPackage() {
        return this.addonPackage;
    }

    public List<Object> listeners() {
        return this.listeners;
    }

    public List<Command> commands() {
        return this.commands;
    }

    /**
     * The addon's settings, once it registered its setting category; null before.
     */
    public Config settings() {
        return this.settings;
    }

    public void registerSettings(Config settings) {
        this.settings = settings;
    }

    public void registerListener(Object listener) {
        this.listeners.add(listener);
    }

    public void registerCommand(Command command) {
        this.commands.add(command);
    }

    /**
     * Hands the event to each registered {@code @Subscribe} method whose one parameter takes it.
     */
    public <T> T fire(T event) {
        for (Object listener : this.listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException exception) {
                        throw new IllegalStateException(exception.getCause());
                    } catch (IllegalAccessException exception) {
                        throw new IllegalStateException(exception);
                    }
                }
            }
        }
        return event;
    }

    /**
     * Runs a chat line typed by the player as a command: "/name a b" runs the command whose prefix
     * or alias is name, in any case. Returns false when no command takes the line.
     */
    public boolean runCommand(String line) {
        if (!line.startsWith("/")) {
            return false;
        }
        String[] words = line.substring(1).trim().split("\\s+");
        for (Command command : this.commands) {
            if (command.matches(words[0])) {
                command.dispatch(words[0], Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        return false;
    }

    /**
     * Prints a line of what the client shows and keeps it, so tests can read it.
     */
    public void print(String line) {
        this.output.add(line);
        System.out.println(line);
    }

    public List<String> output() {
        return this.output;
    }
}
