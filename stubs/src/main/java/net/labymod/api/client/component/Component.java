// Stand-in for LabyMod: a chat text with an optional color.
package net.labymod.api.client.component;

import net.labymod.api.client.component.format.NamedTextColor;

public final class Component {

    private final String text;
    private final NamedTextColor color;

    private Component(String text, NamedTextColor color) {
        this.text = text;
        this.color = color;
    }

    public static Component text(String text) {
        return new Component(text, null);
    }

    public static Component text(String text, NamedTextColor color) {
        return new Component(text, color);
    }

    public String getPlainText() {
        return this.text;
    }

    public NamedTextColor color() {
        return this.color;
    }
}
