// Stand-in for LabyMod: the settings of a text HUD widget.
package net.labymod.api.client.gui.hud.hudwidget.text;

import net.labymod.api.configuration.loader.Config;

public class TextHudWidgetConfig extends Config {
}
