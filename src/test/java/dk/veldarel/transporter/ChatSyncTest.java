/*
 * Tests how the addon follows the network through the connection and the chat. It covers host
 * detection and the lobby check, sent as /playerinfo forty ticks after a join or a switch. It also
 * covers the balance and item scan that a lobby status triggers, and the live item and coin
 * updates read from chat. Replies to the addon's own commands print as hidden, and the results are
 * read back from TransporterState.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 4: network detection, the lobby sync and live updates from the chat. */
class ChatSyncTest extends AddonTestBase {

    @Test
    void networkIsDetectedByHostAndSwitchesRestartTheLobbyCheck() throws Exception {
        // The host is matched regardless of letter case, while a host that only ends in the
        // network's name does not count.
        this.run("join Play.VeldaRel.DK");
        assertTrue(STATE.isOnVeldarel());
        this.run("join notveldarel.dk");
        assertFalse(STATE.isOnVeldarel());

        this.joinWithStatus("Online (lobby)");
        assertTrue(STATE.isInLobby());
        List<String> output = this.run("switch", "tick 40");
        assertFalse(STATE.isInLobby());
        assertEquals(List.of("> /playerinfo"), sent(output));

        this.run("disconnect");
        assertFalse(STATE.isOnVeldarel());
        assertNull(STATE.getCurrentServer());
    }

    @Test
    void lobbySyncHidesItsRepliesStoresTheBalanceAndReplacesTheItems() throws Exception {
        STATE.updateItem("OLD_ITEM", 5);
        // Thirty-nine ticks are not enough; the check goes out on the fortieth.
        assertEquals(List.of(), sent(this.run("join veldarel.dk", "tick 39")));
        List<String> output = this.run("tick", "chat Spillerinformation om: Steve",
                "chat VELDAREL 02:56:31 ⛃ Status: Online på lobby", "chat Sidste join: i dag", "chat",
                "chat Mønter: 20.88M", "chat Kategori: Blokke", "chat COBBLESTONE: 2.578",
                "chat LAPIS_LAZULI: 7", "chat Hej");
        // Once the status names the lobby, /bal and /transport infoall are sent, and every reply
        // line is hidden up to the first unrelated one.
        assertEquals(List.of("> /playerinfo", "(hidden) Spillerinformation om: Steve", "> /bal",
                "> /transport infoall", "(hidden) VELDAREL 02:56:31 ⛃ Status: Online på lobby",
                "(hidden) Sidste join: i dag", "(hidden) ", "(hidden) Mønter: 20.88M",
                "(hidden) Kategori: Blokke", "(hidden) COBBLESTONE: 2.578", "(hidden) LAPIS_LAZULI: 7",
                "Hej"), output);
        assertEquals("lobby", STATE.getCurrentServer());
        assertEquals("20.88M", STATE.getBalance());
        // Right after the scan the old item is still there; sixty ticks later the scanned items
        // have replaced the whole map, and the known-items file holds their names.
        assertEquals(5L, STATE.getItemAmount("old item"));

        this.run("tick 60");
        assertEquals(Map.of("cobblestone", 2578L, "lapis lazuli", 7L), STATE.snapshot());
        assertEquals(List.of("COBBLESTONE", "LAPIS_LAZULI"), Files.readAllLines(KNOWN_ITEMS));
    }

    @Test
    void anotherServerSendsNothingMoreAndTheSwitchFreezesTheCounters() throws Exception {
        // While the addon is disabled the check never goes out; enabling it and waiting forty
        // ticks sends it.
        assertEquals(List.of(), sent(this.run("set enabled false", "join veldarel.dk", "tick 40")));
        assertEquals(List.of("> /playerinfo"), sent(this.run("set enabled true", "tick 40")));
        // A status outside the lobby sends no scan but still records the server name.
        assertEquals(List.of(), sent(this.answerPlayerInfo("Online (skyblock)")));
        assertEquals("skyblock", STATE.getCurrentServer());
        assertFalse(STATE.isInLobby());
    }

    @Test
    void playerInfoBlockClosesOnTheEmptyLineAfterSidsteJoin() throws Exception {
        this.run("join veldarel.dk", "tick 40");
        // An empty line before "Sidste join" does not close the block; only the one after it does,
        // so the following line is shown.
        assertEquals(List.of("Velkommen", "(hidden) Spillerinformation om: Steve", "(hidden) ",
                "(hidden) Rang: VIP", "(hidden) Sidste join: i dag", "(hidden) ", "Hej"),
                this.run("chat Velkommen", "chat Spillerinformation om: Steve", "chat", "chat Rang: VIP",
                        "chat Sidste join: i dag", "chat", "chat Hej"));
    }

    @Test
    void anEmptyScanReplacesNothingAndIsSentAgainAtTheNextLobby() throws Exception {
        this.joinWithStatus("Online (lobby)");
        STATE.updateItem("DIAMOND", 3);
        // No item lines answer the scan, so sixty ticks later the items are kept as they were, and
        // the next lobby check sends the scan again.
        this.run("tick 60", "switch", "tick 40");
        assertEquals(3L, STATE.getItemAmount("diamond"));
        assertEquals(List.of("> /bal", "> /transport infoall"), sent(this.answerPlayerInfo("Online (lobby)")));
    }

    @Test
    void liveUpdatesSetTotalsAndMoneyMessagesRereadTheBalanceOnlyInTheLobby() throws Exception {
        this.joinWithStatus("Online (lobby)");
        // These messages set each item's total to the number in brackets, read with dots between
        // thousands, rather than adding or subtracting the moved amount.
        this.run("chat Auto-transporter: -DNA STRAND: 100 (2.578) -COBBLESTONE: 5 (40)",
                "chat Du har fjernet 700 LAPIS_LAZULI (3.234) fra din transporter.");
        assertEquals(Map.of("dna strand", 2578L, "cobblestone", 40L, "lapis lazuli", 3234L), STATE.snapshot());

        // A payment message rereads the balance twenty ticks later.
        assertEquals(List.of(), sent(this.run("chat Du har betalt 100 ⛃ til Alex", "tick 19")));
        assertEquals(List.of("> /bal"), sent(this.run("tick")));

        this.run("chat Forbundet til skyblock!");
        assertEquals("skyblock", STATE.getCurrentServer());
        // On another server a coin transfer sends no /bal; the only thing sent is the lobby check
        // forty ticks after the switch.
        assertEquals(List.of("> /playerinfo"),
                sent(this.run("chat Spilleren Alex overførte ⛃50 til dig.", "tick 40")));
    }
}
