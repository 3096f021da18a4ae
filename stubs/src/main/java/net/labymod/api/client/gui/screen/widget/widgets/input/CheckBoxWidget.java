// Stand-in for LabyMod: a check box.
package net.labymod.api.client.gui.screen.widget.widgets.input;

import net.labymod.api.client.gui.screen.widget.Widget;

public class CheckBoxWidget extends Widget {

    private State state = State.UNCHECKED;

    public void setState(State state) {
        this.state = state;
    }

    @Override
    public String describe() {
        return this.state.name();
    }

    public enum State {
        CHECKED, UNCHECKED
    }
}
