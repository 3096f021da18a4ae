package dk.veldarel.transporter.listener;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.state.TransporterState;

import net.labymod.api.Laby;
import net.labymod.api.client.gui.screen.key.Key;
import net.labymod.api.event.Subscribe;
import net.labymod.api.event.client.input.KeyEvent;

/**
 * Opens the VeldaRel server-menu overlay on a configurable key press while connected
 * to the VeldaRel network.
 */
public class ServerMenuKeyListener {

    private final TransporterAddon addon;

    public ServerMenuKeyListener(TransporterAddon addon) {
        this.addon = addon;
    }

    @Subscribe
    public void onKey(KeyEvent event) {
        // Reacts only to the PRESS state and only while on VeldaRel.
        if (event.state() != KeyEvent.State.PRESS || !TransporterState.INSTANCE.isOnVeldarel()) {
            return;
        }
        Key key = this.addon.configuration().serverMenuKey().get();
        // Key.NONE means the key is unbound.
        if (key == null || key == Key.NONE || !key.equals(event.key())) {
            return;
        }
        // Does nothing while any screen is open, so pressing the key in chat or a menu never
        // replaces that screen.
        if (Laby.labyAPI().minecraft().minecraftWindow().isScreenOpened()) {
            return;
        }
        Laby.labyAPI().minecraft().minecraftWindow().displayScreen(this.addon.createServerMenu());
    }
}
