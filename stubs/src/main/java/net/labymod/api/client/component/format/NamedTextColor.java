// Stand-in for LabyMod: the chat colors the addon uses.
package net.labymod.api.client.component.format;

public enum NamedTextColor {
    GRAY, RED, YELLOW, GREEN, GOLD, WHITE
}
