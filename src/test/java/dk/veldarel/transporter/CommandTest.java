/*
 * Tests /transportertracker and its alias through chat typed with say: the usage line, refresh,
 * track, untrack, list, and the report of a failed save. Each case compares the exact chat replies
 * and sent commands. It also reads the settings file to see what track and untrack saved.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 5 to 9: /transportertracker and its subcommands. */
class CommandTest extends AddonTestBase {

    @Test
    void theCommandAlonePrintsTheUsage() throws Exception {
        // The command matches in any letter case.
        assertEquals(List.of("[chat] Brug: /transportertracker <items|refresh|track <navn>|untrack <navn>|list>"),
                this.run("say /TransporterTracker"));
    }

    @Test
    void refreshChecksTheLobbyAndForcesTheItemScan() throws Exception {
        assertEquals(List.of("[chat] Du er ikke forbundet til veldarel.dk."), this.run("say /tt refresh"));

        this.run("join veldarel.dk");
        // Outside the lobby, refresh warns and sends the lobby check; the lobby answer then starts
        // the scan.
        assertEquals(List.of("[chat] Addonet virker kun i lobbyen. Tjekker igen via /playerinfo...",
                "> /playerinfo"), this.run("say /tt refresh"));
        assertEquals(List.of("> /bal", "> /transport infoall"), sent(this.answerPlayerInfo("Online (lobby)")));
        this.run("chat COBBLESTONE: 4", "tick 60");

        // Once in the lobby, refresh forces the same check again, so the scan is sent a second
        // time.
        assertEquals(List.of("[chat] Opdaterer transporter-data...", "> /playerinfo"), this.run("say /tt refresh"));
        assertEquals(List.of("> /bal", "> /transport infoall"), sent(this.answerPlayerInfo("Online (lobby)")));
    }

    @Test
    void trackAddsANewItemWithASlotAndListShowsTheAmounts() throws Exception {
        assertEquals(List.of("[chat] Brug: /transportertracker track <item navn>"), this.run("say /tt track"));
        // Runs of spaces collapse and each word is capitalised, and the new item takes slot 1.
        assertEquals(List.of("[chat] Tilføjede 'Diamond Block' til din transporter-HUD."),
                this.run("say /tt track Diamond   Block"));
        assertTrue(Files.readString(SETTINGS).contains("\"itemName\": \"Diamond Block\",\n      \"slot\": 1"));
        // Duplicates are found by normalized name, so a different letter case is refused.
        assertEquals(List.of("[chat] 'DIAMOND BLOCK' er allerede på din HUD."),
                this.run("say /tt track DIAMOND BLOCK"));

        STATE.updateItem("DIAMOND_BLOCK", 12);
        this.run("say /tt track Stone");
        // Amounts are looked up by normalized name; an item with no known amount lists as
        // "ukendt".
        assertEquals(List.of("[chat] Dine sporede items:", "[chat]  - Diamond Block: 12", "[chat]  - Stone: ukendt"),
                this.run("say /tt list"));
    }

    @Test
    void untrackRemovesEveryMatchAndRefusesUnknownNames() throws Exception {
        // Both entries normalize to "diamond", so one untrack removes both and the settings no
        // longer name it.
        this.restartWith("{\"trackedItems\": [{\"itemName\": \"Diamond\"}, {\"itemName\": \"DIAMOND\"}]}");
        assertEquals(List.of("[chat] Brug: /transportertracker untrack <item navn>"), this.run("say /tt untrack"));
        assertEquals(List.of("[chat] 'Stone' er ikke på din HUD."), this.run("say /tt untrack Stone"));
        assertEquals(List.of("[chat] Fjernede 'diamond' fra din transporter-HUD."),
                this.run("say /tt untrack diamond"));
        assertFalse(Files.readString(SETTINGS).contains("iamond"));
        assertEquals(List.of("[chat] Du følger ingen items endnu. Brug /transportertracker track <navn>."),
                this.run("say /tt list"));
    }

    @Test
    void aFailedSaveIsReported() throws Exception {
        // A directory where the settings file should be makes the save fail.
        Files.createDirectories(SETTINGS);
        List<String> output = this.run("say /tt track Stone");
        assertTrue(output.get(0).startsWith("[ERROR] Failed to save transporter configuration"));
        assertEquals("[chat] Kunne ikke gemme indstillingerne.", output.get(1));
    }
}
