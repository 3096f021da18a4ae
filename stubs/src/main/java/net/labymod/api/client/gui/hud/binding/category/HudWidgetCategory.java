// Stand-in for LabyMod: a category that HUD widgets are listed under.
package net.labymod.api.client.gui.hud.binding.category;

public record HudWidgetCategory(String id) {
}
