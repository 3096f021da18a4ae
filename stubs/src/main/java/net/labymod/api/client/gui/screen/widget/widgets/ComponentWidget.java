// Stand-in for LabyMod: a widget showing a text.
package net.labymod.api.client.gui.screen.widget.widgets;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.Widget;

public class ComponentWidget extends Widget {

    private Component component;

    protected ComponentWidget(Component component) {
        this.component = component;
    }

    public static ComponentWidget text(String text) {
        return new ComponentWidget(Component.text(text));
    }

    public static ComponentWidget component(Component component) {
        return new ComponentWidget(component);
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * This stub turns the component into its plain text in quotes for the console, unlike LabyMod,
     * which draws the component on screen.
     */
    @Override
    public String describe() {
        return "\"" + this.component.getPlainText() + "\"";
    }
}
