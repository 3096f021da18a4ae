// Stand-in for LabyMod: one stylesheet link: its path under the theme folder.
package net.labymod.api.client.gui.lss.meta;

public record LinkMeta(String path, int priority, Class<?> owner) {
}
