// Stand-in for LabyMod: what a screen is laid into.
package net.labymod.api.client.gui.screen;

public interface Parent {
}
