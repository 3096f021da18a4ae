// Stand-in for LabyMod: the network moved the player to another of its servers.
package net.labymod.api.event.client.network.server;

public record SubServerSwitchEvent() {
}
