// Stand-in for LabyMod: a widget of a screen; keeps its ids, children and press action.
package net.labymod.api.client.gui.screen.widget;

import java.util.ArrayList;
import java.util.List;

public class Widget {

    private final List<String> ids = new ArrayList<>();
    private final List<Widget> children = new ArrayList<>();
    private Pressable pressable;

    public void addId(String id) {
        this.ids.add(id);
    }

    public List<String> ids() {
        return this.ids;
    }

    public List<Widget> children() {
        return this.children;
    }

    public void setPressable(Pressable pressable) {
        this.pressable = pressable;
    }

    public Pressable pressable() {
        return this.pressable;
    }

    protected void add(Widget child) {
        this.children.add(child);
    }

    /**
     * The text or state that the console client shows for this widget.
     */
    public String describe() {
        return "";
    }

    @FunctionalInterface
    public interface Pressable {

        void press();
    }
}
