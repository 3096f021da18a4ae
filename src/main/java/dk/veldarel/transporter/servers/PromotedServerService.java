package dk.veldarel.transporter.servers;

import net.labymod.api.util.io.web.request.Request;

/**
 * Remote recommendation of a promoted server, loaded as JSON.
 */
public final class PromotedServerService {

    /** An empty URL disables loading. The system property transporter.promotedServerUrl sets it. */
    private static final String PROMOTED_SERVER_URL = System.getProperty("transporter.promotedServerUrl",
            "https://addon-host.example/transport-addon/raw/promoted-server.json");

    public static final PromotedServerService INSTANCE = new PromotedServerService();

    /**
     * Written by the async callback and read from other threads, hence volatile.
     */
    private volatile PromotedServer promotedServer;

    private PromotedServerService() {
    }

    /** Loaded server, or null if disabled, not valid yet, or remote loading is off. */
    public PromotedServer promotedServer() {
        PromotedServer server = promotedServer;
        // Validity is checked again on every read, so a disabled or invalid entry reads as null.
        return server != null && server.isValid() ? server : null;
    }

    public void load() {
        if (PROMOTED_SERVER_URL.isBlank()) {
            return; // remote lookup disabled — keep network inactive
        }
        Request.ofGson(PromotedServer.class)
                .url(PROMOTED_SERVER_URL)
                .connectTimeout(5000)
                .readTimeout(5000)
                .async()
                .execute(response -> {
                    // A failed or empty response keeps the previous value, which starts as null.
                    if (response.hasException() || !response.isPresent()) {
                        return;
                    }
                    this.promotedServer = response.get();
                });
    }

    public static class PromotedServer {
        private boolean enabled = true;
        private String server;
        private String title;
        private String description;

        public boolean isValid() {
            return this.enabled && ServerNames.isValid(this.server);
        }

        public String server() {
            return this.server;
        }

        public String title() {
            // A missing or blank title falls back to the server name.
            return this.title != null && !this.title.isBlank() ? this.title : this.server;
        }

        public String description() {
            // Never returns null.
            return this.description == null ? "" : this.description;
        }
    }
}
