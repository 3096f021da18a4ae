// Stand-in for LabyMod: a button.
package net.labymod.api.client.gui.screen.widget.widgets.input;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.widgets.ComponentWidget;

public class ButtonWidget extends ComponentWidget {

    protected ButtonWidget(String text, Pressable pressable) {
        super(Component.text(text));
        this.setPressable(pressable);
    }

    public static ButtonWidget text(String text, Pressable pressable) {
        return new ButtonWidget(text, pressable);
    }

    public static ButtonWidget deleteButton() {
        return new ButtonWidget("Delete", null);
    }
}
