// Stand-in for LabyMod: the two halves of a game tick.
package net.labymod.api.event;

public enum Phase {
    PRE, POST
}
