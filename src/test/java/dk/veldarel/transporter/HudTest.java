/*
 * Tests the text HUD widgets by reading the console's hud listing: the tracker widget with
 * balance, tracked items and total value, the server and balance widgets, and the ten slot
 * widgets. Widgets show lines only while on the network, and the tracker and balance widgets only
 * in the lobby.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 14 to 17: the HUD widgets. */
class HudTest extends AddonTestBase {

    /** The visible lines of one widget, as the hud line prints them. */
    private List<String> hud(String widgetId) throws Exception {
        List<String> lines = new ArrayList<>();
        boolean inWidget = false;
        for (String line : this.run("hud")) {
            // Unindented lines are widget ids and indented lines belong to the widget above, so
            // only the lines under the requested id are kept.
            if (!line.startsWith(" ")) {
                inWidget = line.equals(widgetId);
            } else if (inWidget) {
                lines.add(line.trim());
            }
        }
        return lines;
    }

    @Test
    void transporterHudShowsBalanceItemsAndTotalValueInTheLobby() throws Exception {
        // The two Diamond entries share one key and show once; the zero perAmount and the
        // blank-named rate add nothing, and Emerald has no amount to value.
        this.restartWith("{\"trackedItems\": [{\"itemName\": \"Diamond\"}, {\"itemName\": \" diamond\"},"
                + " {\"itemName\": \"COBBLESTONE\"}, {\"itemName\": \"Emerald\"}],"
                + " \"valueRates\": [{\"itemName\": \"Diamond\", \"perAmount\": 100, \"coinValue\": 3},"
                + " {\"itemName\": \"Cobblestone\", \"perAmount\": 0}, {\"itemName\": \"\", \"perAmount\": 1},"
                + " {\"itemName\": \"Emerald\", \"perAmount\": 1}]}");
        STATE.updateItem("DIAMOND", 250);
        STATE.updateItem("COBBLESTONE", 1234567);
        this.run("tick");
        // Off the network the tracker shows nothing, even with amounts known.
        assertEquals(List.of(), this.hud("transporter_tracker"));

        this.joinWithStatus("Online (lobby)");
        this.run("chat Mønter: 1.234", "tick");
        // The total is 250 diamonds at 3 coins per 100, 7.50, written with a decimal comma; large
        // amounts get dots between thousands.
        assertEquals(List.of("Mønter: 1.234", "Diamond: 250", "Cobblestone: 1.234.567", "Emerald: ?",
                "Total: 7,50"), this.hud("transporter_tracker"));

        this.run("set transporter_tracker.showBalance false", "tick");
        assertEquals(List.of("Diamond: 250", "Cobblestone: 1.234.567", "Emerald: ?", "Total: 7,50"),
                this.hud("transporter_tracker"));
    }

    @Test
    void serverAndBalanceHudsFollowTheNetworkAndTheLobby() throws Exception {
        this.joinWithStatus("Online (skyblock)");
        this.run("tick");
        assertEquals(List.of("Server: skyblock"), this.hud("veldarel_server"));
        // On another server the balance widget stays empty while the server widget shows the name.
        assertEquals(List.of(), this.hud("veldarel_balance"));

        this.run("chat Forbundet til lobby!", "tick 40");
        this.answerPlayerInfo("Online (lobby)");
        this.run("tick");
        // Back in the lobby, with no balance read yet, it shows a question mark.
        assertEquals(List.of("Mønter: ?"), this.hud("veldarel_balance"));
        this.run("chat Mønter: 20.88M", "tick");
        assertEquals(List.of("Mønter: 20.88M"), this.hud("veldarel_balance"));

        this.run("disconnect", "tick");
        // Disconnecting empties both.
        assertEquals(List.of(), this.hud("veldarel_server"));
        assertEquals(List.of(), this.hud("veldarel_balance"));
    }

    @Test
    void slotHudsShowTheirItemAndFollowTheTrackedList() throws Exception {
        this.joinWithStatus("Online (lobby)");
        STATE.updateItem("LAPIS_LAZULI", 2578);
        // Slots follow tracking order: the first tracked item fills slot 1, and unused slots show
        // nothing.
        this.run("say /tt track lapis_lazuli", "say /tt track Stone", "tick");
        assertEquals(List.of("Lapis Lazuli: 2.578"), this.hud("transporter_item_1"));
        assertEquals(List.of("Stone: ?"), this.hud("transporter_item_2"));
        assertEquals(List.of(), this.hud("transporter_item_3"));
        assertEquals(List.of("Mønter: ?", "Lapis Lazuli: 2.578", "Stone: ?"), this.hud("transporter_tracker"));

        this.run("say /tt untrack LAPIS_LAZULI", "tick");
        assertEquals(List.of(), this.hud("transporter_item_1"));
        // Untracking freed slot 1, so the next tracked item takes it as the lowest free slot.
        this.run("say /tt track Gold Ingot", "tick");
        assertEquals(List.of("Gold Ingot: ?"), this.hud("transporter_item_1"));
    }
}
