/*
 * Tests the item picker, the server menu and the key that opens the menu, through the console's
 * screen listing, where numbered widgets can be pressed or typed into. Helpers read the current
 * screen, count picker rows, and press a widget found by the end of its line. The tests check what
 * each screen lists and how searching and toggling change the tracked items. They also check what
 * the server menu saves and sends.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.veldarel.transporter.gui.ItemPickerActivity;
import dk.veldarel.transporter.gui.ServerMenuActivity;
import dk.veldarel.transporter.state.KnownItemsStore;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.labymod.api.Laby;
import net.labymod.api.client.gui.screen.activity.Activity;
import org.junit.jupiter.api.Test;

/** Jobs 10 to 13: the item picker, the server menu and the menu key. */
class ScreenTest extends AddonTestBase {

    private static Activity screen() {
        return Laby.labyAPI().minecraft().minecraftWindow().currentScreen();
    }

    /** The screen's lines, each trimmed. */
    private List<String> screenLines() throws Exception {
        return this.run("screen").stream().map(String::trim).toList();
    }

    private static long rows(List<String> lines) {
        return lines.stream().filter(line -> line.contains(".picker-row")).count();
    }

    /** Presses the numbered widget whose line ends with the text. */
    private void press(String lineEnd) throws Exception {
        // The number between the brackets at the start of the line is the index that press takes;
        // if no line matches, orElseThrow fails the test.
        String line = this.screenLines().stream().filter(text -> text.endsWith(lineEnd)).findFirst().orElseThrow();
        this.run("press " + line.substring(1, line.indexOf(']')));
    }

    @Test
    void itemsOpensThePickerOnTheNextTickWithItsSheetsAndTheHint() throws Exception {
        this.run("say /tt items");
        // The command opens the picker one tick later, not at once.
        assertNull(screen());
        this.run("tick");
        assertInstanceOf(ItemPickerActivity.class, screen());
        // Each screen loads the shared sheet first and then its own.
        assertEquals(List.of("lss/style.lss", "lss/item-picker.lss"),
                List.copyOf(Laby.labyAPI().minecraft().minecraftWindow().stylesheets().keySet()));
        assertTrue(this.screenLines().contains("ComponentWidget \"Ingen items kendt endnu - gå i lobbyen på "
                + "play.example, så henter addonet listen.\""));
    }

    @Test
    void pickerListsTrackedFirstFiltersCapsAndTogglesItems() throws Exception {
        List<String> known = new ArrayList<>();
        // With 121 known items the list gets capped, and a last line names how many were left out.
        for (int number = 0; number < 120; number++) {
            known.add("ITEM_" + number);
        }
        known.add("LAPIS_LAZULI");
        KnownItemsStore.INSTANCE.update(known);
        STATE.updateItem("LAPIS_LAZULI", 1234567);
        // Dragon's Egg is not a known item and has no amount, so its row gets an empty icon and no
        // amount.
        this.run("say /tt track Lapis Lazuli", "say /tt track Dragon's Egg", "open openItemPicker");

        List<String> lines = this.screenLines();
        assertEquals(List.of("[2] HorizontalListWidget .picker-row", "[3] CheckBoxWidget .picker-checkbox CHECKED",
                "ItemStackWidget .picker-icon minecraft:lapis_lazuli", "ComponentWidget .picker-name \"Lapis Lazuli\"",
                "ComponentWidget .picker-amount \"1.234.567\"", "[4] HorizontalListWidget .picker-row",
                "[5] CheckBoxWidget .picker-checkbox CHECKED", "ComponentWidget .picker-icon \"\"",
                "ComponentWidget .picker-name \"Dragon's Egg\"", "[6] HorizontalListWidget .picker-row",
                "[7] CheckBoxWidget .picker-checkbox UNCHECKED"), lines.subList(7, 18));
        // Two tracked rows plus the 120 known items that are not tracked give 122 rows; 100 are
        // shown and 22 left out.
        assertEquals("ComponentWidget \"... og 22 mere - søg for at finde dem.\"", lines.get(lines.size() - 1));

        assertEquals(100, rows(lines));
        // The search filters only after a delay: two ticks later the rows are unchanged, four more
        // ticks later they are filtered.
        this.run("type 1 item 11", "tick 2");
        assertEquals(100, rows(this.screenLines()));
        this.run("tick 4");
        lines = this.screenLines();
        // "item 11" matches ITEM_11 and ITEM_110 to ITEM_119, eleven rows.
        assertEquals(11, rows(lines));
        assertTrue(lines.contains("[1] TextFieldWidget .picker-search \"item 11\" focused"));

        // Pressing the first row checks ITEM_11, which is saved as Item 11 in the lowest free
        // slot, 3.
        this.press(".picker-row");
        assertTrue(this.screenLines().containsAll(List.of("ComponentWidget .picker-count \"3 valgt\"",
                "[3] CheckBoxWidget .picker-checkbox CHECKED")));
        assertTrue(Files.readString(SETTINGS).contains("\"itemName\": \"Item 11\",\n      \"slot\": 3"));
        Thread.sleep(200);
        // Pressing checkbox 3 again untracks the item and removes it from the file.
        this.run("press 3");
        assertTrue(this.screenLines().contains("ComponentWidget .picker-count \"2 valgt\""));
        assertFalse(Files.readString(SETTINGS).contains("Item 11"));
    }

    @Test
    void serverMenuListsAddsDeletesAndJoinsSavedServers() throws Exception {
        // The saved name with a space and an exclamation mark gets no row, yet it stays in the
        // file.
        this.restartWith("{\"savedServers\": [{\"serverName\": \"nolife\"}, {\"serverName\": \"bad name!\"},"
                + " {\"serverName\": \"skyblock\"}]}");
        this.run("join veldarel.dk", "chat Forbundet til prison!", "open openServerMenu");
        assertEquals(List.of("lss/style.lss", "lss/server-menu.lss"),
                List.copyOf(Laby.labyAPI().minecraft().minecraftWindow().stylesheets().keySet()));
        List<String> lines = this.screenLines();
        // The current server comes from the "Forbundet til" chat line, and only valid saved names
        // get numbered rows with join and delete buttons.
        assertEquals(List.of("ComponentWidget .servers-title \"ExampleCraft servere\"",
                "ComponentWidget .servers-current \"Du er på: prison\"", "ScrollWidget",
                "VerticalListWidget .servers-list", "HorizontalListWidget .server-row",
                "ComponentWidget .server-number \"#1\"", "[1] ButtonWidget .server-join \"nolife\"",
                "[2] ButtonWidget .server-delete \"Delete\"", "HorizontalListWidget .server-row",
                "ComponentWidget .server-number \"#2\"", "[3] ButtonWidget .server-join \"skyblock\""),
                lines.subList(3, 14));
        // The add button offers the current server.
        assertTrue(lines.contains("[7] ButtonWidget .servers-add-button \"Tilføj prison\""));

        assertEquals(List.of("> /server nolife"), this.run("press 1"));
        // Field 5 takes "kitpvp" trimmed; once its row is added the field becomes 7. Adding KITPVP
        // or the invalid "bad name" adds nothing, and the field keeps the rejected text.
        this.run("type 5   kitpvp  ", "enter 5", "type 7 KITPVP", "press 8", "type 7 bad name", "press 8");
        lines = this.screenLines();
        assertEquals(List.of("[5] ButtonWidget .server-join \"kitpvp\"", "[7] TextFieldWidget .servers-add-name "
                + "\"bad name\""), lines.stream().filter(line -> line.contains("kitpvp") || line.contains("[7]")).toList());

        // Adding prison and deleting nolife leaves skyblock first and removes the add button,
        // since prison is now saved.
        this.press("\"Tilføj prison\"");
        this.press("[2] ButtonWidget .server-delete \"Delete\"");
        lines = this.screenLines();
        assertTrue(lines.contains("[1] ButtonWidget .server-join \"skyblock\""));
        assertFalse(lines.contains("[9] ButtonWidget .servers-add-button \"Tilføj prison\""));
        // Whitespace is stripped before comparing; the file keeps the invalid name and lists the
        // new servers in the order they were added.
        assertTrue(Files.readString(SETTINGS).replaceAll("\\s", "").contains("\"savedServers\":[{\"serverName\":"
                + "\"badname!\"},{\"serverName\":\"skyblock\"},{\"serverName\":\"kitpvp\"},{\"serverName\":\"prison\"}]"));
    }

    @Test
    void menuKeyOpensTheServerMenuOnlyOnTheNetworkWithNoScreenOpen() throws Exception {
        // Off the network the key does nothing.
        this.run("key K");
        assertNull(screen());
        // On the network, a key other than the menu key opens nothing.
        this.run("join veldarel.dk", "key J");
        assertNull(screen());
        // With a screen already open the key is ignored; once that screen is closed, the key opens
        // the server menu.
        this.run("say /tt items", "tick", "key K");
        assertInstanceOf(ItemPickerActivity.class, screen());
        this.run("close", "key K");
        assertInstanceOf(ServerMenuActivity.class, screen());
    }
}
