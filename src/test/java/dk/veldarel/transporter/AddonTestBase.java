/*
 * Shared base for the addon tests. Before each test it deletes the labymod-neo tree, writes an
 * empty known-items file, clears the shared TransporterState and starts a new ConsoleClient. Tests
 * then feed typed lines through run and read back what was printed. The other helpers are built on
 * run, so every test's effects pass through the same console path.
 */
package dk.veldarel.transporter;

import dk.veldarel.transporter.state.TransporterState;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.labymod.api.Laby;
import org.junit.jupiter.api.BeforeEach;
import standin.ConsoleClient;

/**
 * Loads the addon through the stand-in's console client before each test, with no labymod-neo/
 * files and an empty state, and drives it by the client's typed lines.
 */
abstract class AddonTestBase {

    static final Path SETTINGS = Path.of("labymod-neo", "configs", "transporter", "settings.json");
    static final Path KNOWN_ITEMS =
            Path.of("labymod-neo", "configs", "mineclubtransporter", "known-items.txt");
    static final TransporterState STATE = TransporterState.INSTANCE;

    static {
        // No promoted-server request unless a test class points the URL at its own server first.
        System.getProperties().putIfAbsent("transporter.promotedServerUrl", "");
    }

    ConsoleClient client;

    @BeforeEach
    void startAddon() throws Exception {
        if (Files.exists(Path.of("labymod-neo"))) {
            try (Stream<Path> paths = Files.walk(Path.of("labymod-neo"))) {
                // Reverse order puts every file before its directory, so each directory is already
                // empty when it is deleted.
                for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(path);
                }
            }
        }
        // The addon's singletons outlive a load: an empty known-items file empties the store.
        Files.createDirectories(KNOWN_ITEMS.getParent());
        Files.writeString(KNOWN_ITEMS, "");
        // Cleared before the start below, so the new load begins with no items, balance or server
        // and with both network flags off.
        STATE.replaceItems(Map.of());
        STATE.setBalance(null);
        STATE.setCurrentServer(null);
        STATE.setOnVeldarel(false);
        STATE.setInLobby(false);
        this.client = ConsoleClient.start();
    }

    /** Writes the settings file and loads the addon again. */
    void restartWith(String settingsJson) throws Exception {
        Files.createDirectories(SETTINGS.getParent());
        Files.writeString(SETTINGS, settingsJson);
        this.client = ConsoleClient.start();
    }

    /** Runs the typed lines and returns what they printed. */
    List<String> run(String... lines) throws Exception {
        List<String> output = Laby.labyAPI().output();
        // The output is one growing list; remembering its size first lets the copy hold only the
        // lines these commands printed.
        int start = output.size();
        for (String line : lines) {
            this.client.handle(line);
        }
        return List.copyOf(output.subList(start, output.size()));
    }

    /** Answers a /playerinfo check with a block holding the status. */
    List<String> answerPlayerInfo(String status) throws Exception {
        // The final empty chat line closes the player info block, which ends at the empty line
        // after "Sidste join".
        return this.run("chat Spillerinformation om: Steve", "chat Status: " + status,
                "chat Sidste join: i dag", "chat");
    }

    /** Joins the network, waits for the lobby check and answers it. */
    List<String> joinWithStatus(String status) throws Exception {
        // The lobby check goes out forty ticks after the join, and the answer then completes it.
        List<String> output = new ArrayList<>(this.run("join veldarel.dk", "tick 40"));
        output.addAll(this.answerPlayerInfo(status));
        return output;
    }

    static List<String> sent(List<String> output) {
        // Lines starting with "> " are what the client sent to the server.
        return output.stream().filter(line -> line.startsWith("> ")).toList();
    }
}
