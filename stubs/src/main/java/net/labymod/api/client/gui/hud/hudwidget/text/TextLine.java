// Stand-in for LabyMod: one "label: value" line of a text HUD widget.
package net.labymod.api.client.gui.hud.hudwidget.text;

public class TextLine {

    private final String label;
    private Object value;
    private State state = State.VISIBLE;

    public TextLine(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    public void updateAndFlush(Object value) {
        // Only the value is stored in this stub, whereas LabyMod also refreshes how the line is
        // drawn.
        this.value = value;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String label() {
        return this.label;
    }

    public Object value() {
        return this.value;
    }

    public State state() {
        return this.state;
    }

    public enum State {
        VISIBLE, HIDDEN
    }
}
