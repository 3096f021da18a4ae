// Stand-in for LabyMod: the player joined a server.
package net.labymod.api.event.client.network.server;

public record ServerJoinEvent(ServerData serverData) {

    public record ServerData(ServerAddress address) {
    }

    public record ServerAddress(String host, int port) {

        public String getHost() {
            return this.host;
        }
    }
}
