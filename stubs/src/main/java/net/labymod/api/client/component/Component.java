// Stand-in for LabyMod: a chat text; the console client shows it without its color.
package net.labymod.api.client.component;

import net.labymod.api.client.component.format.NamedTextColor;

public final class Component {

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component text(String text) {
        return new Component(text);
    }

    public static Component text(String text, NamedTextColor color) {
        // The color is dropped in this stub, whereas LabyMod's text keeps it.
        return new Component(text);
    }

    public String getPlainText() {
        return this.text;
    }
}
