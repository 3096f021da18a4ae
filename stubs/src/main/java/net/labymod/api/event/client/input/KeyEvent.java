// Stand-in for LabyMod: a key pressed or released.
package net.labymod.api.event.client.input;

import net.labymod.api.client.gui.screen.key.Key;

public record KeyEvent(State state, Key key) {

    public enum State {
        PRESS, RELEASE
    }
}
