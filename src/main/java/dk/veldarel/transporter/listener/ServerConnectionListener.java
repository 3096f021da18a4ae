package dk.veldarel.transporter.listener;

import dk.veldarel.transporter.state.TransporterState;

import java.util.Locale;

import net.labymod.api.event.Subscribe;
import net.labymod.api.event.client.network.server.ServerDisconnectEvent;
import net.labymod.api.event.client.network.server.ServerJoinEvent;
import net.labymod.api.event.client.network.server.SubServerSwitchEvent;

/**
 * Tracks whether the client is on the VeldaRel network and drives sync resets on join, sub-server
 * switch and disconnect.
 */
public class ServerConnectionListener {

    private static final String TARGET_HOST = "veldarel.dk";
    private final TransporterSyncController syncController;

    public ServerConnectionListener(TransporterSyncController syncController) {
        this.syncController = syncController;
    }

    @Subscribe
    public void onServerJoin(ServerJoinEvent event) {
        String host = event.serverData().address().getHost();
        boolean isTargetServer = matchesTarget(host);
        // Set on every join, so joining any other server clears the flag.
        TransporterState.INSTANCE.setOnVeldarel(isTargetServer);

        if (isTargetServer) {
            this.syncController.onJoin();
        }
    }

    @Subscribe
    public void onSubServerSwitch(SubServerSwitchEvent event) {
        // Sub-server switches inside the network restart sync. Switches anywhere else are ignored.
        if (TransporterState.INSTANCE.isOnVeldarel()) {
            this.syncController.reset();
        }
    }

    @Subscribe
    public void onServerDisconnect(ServerDisconnectEvent event) {
        TransporterState.INSTANCE.setOnVeldarel(false);
        TransporterState.INSTANCE.setCurrentServer(null);
        this.syncController.reset();
    }

    /**
     * Case-insensitive match on the exact host or any subdomain. "Play.VeldaRel.dk" matches, but
     * "notmineclub.dk" does not, because of the leading dot.
     */
    private static boolean matchesTarget(String host) {
        if (host == null || host.isBlank()) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals(TARGET_HOST) || lowerHost.endsWith("." + TARGET_HOST);
    }
}
