// Stand-in for LabyMod: the player left the server.
package net.labymod.api.event.client.network.server;

public record ServerDisconnectEvent() {
}
