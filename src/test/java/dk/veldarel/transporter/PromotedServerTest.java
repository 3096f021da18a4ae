/*
 * Tests the promoted row in the server menu by serving JSON from a local HTTP server; its URL is
 * set as a system property before any test runs. Each case sets the JSON, loads the addon and
 * waits for the request to finish. It then opens the menu and reads its widget lines.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.labymod.api.util.io.web.request.types.GsonRequest;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ConsoleClient;

/** Job 12: the promoted server, served as JSON from this machine. */
class PromotedServerTest extends AddonTestBase {

    private static HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread sets it.
     */
    private static volatile String json = "{}";

    @BeforeAll
    static void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/promoted-server.json", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // setProperty overwrites the empty value the base class put in place, so every later start
        // requests this server.
        System.setProperty("transporter.promotedServerUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/promoted-server.json");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    /** Loads the addon with the JSON served and opens the server menu once it has loaded it. */
    private List<String> serverMenu(String served) throws Exception {
        json = served;
        this.client = ConsoleClient.start();
        // Waiting here makes sure the promotion has arrived before the menu opens.
        GsonRequest.awaitAsync();
        return this.run("open openServerMenu", "screen").stream().map(String::trim).toList();
    }

    @Test
    void promotedServerComesFirstWithItsBadgeAndJoins() throws Exception {
        List<String> lines = this.serverMenu("{\"server\": \"events\", \"title\": \"Event server\","
                + " \"description\": \"Kom og vind\"}");
        // The promoted row comes first as #1 with its badge, and the hint still shows because no
        // servers are saved.
        assertEquals(List.of("HorizontalListWidget .server-row .server-promoted",
                "ComponentWidget .server-number \"#1\"", "[1] ButtonWidget .server-join \"Event server\"",
                "ComponentWidget .server-description \"Kom og vind\"", "ComponentWidget .server-badge \"Reklame\"",
                "ComponentWidget .servers-hint \"Du har ingen servere endnu - tilføj en nedenfor.\""),
                lines.subList(7, 13));
        assertEquals(List.of("> /server events"), this.run("press 1"));
    }

    @Test
    void aDisabledOrInvalidPromotionShowsNoRow() throws Exception {
        for (String served : List.of("{\"enabled\": false, \"server\": \"events\"}", "{\"server\": \"bad name\"}")) {
            List<String> lines = this.serverMenu(served);
            // Both a disabled promotion and an invalid server name leave the hint as the first
            // line after the header.
            assertTrue(lines.get(7).startsWith("ComponentWidget .servers-hint"), served);
        }
    }
}
