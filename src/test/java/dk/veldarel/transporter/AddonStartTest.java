/*
 * Tests the addon's start: loading registers the listeners, the command with its alias, one widget
 * category and thirteen widgets; tracked items are given slots, and settings are saved only when
 * slots changed. Further cases check that settings survive a restart and open their screens, and
 * that the known-items file is loaded and never shrunk by a shorter scan. Each test builds on the
 * fresh start that AddonTestBase gives, then loads again with ConsoleClient.start to see what
 * survives.
 */
package dk.veldarel.transporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.gui.ItemPickerActivity;
import dk.veldarel.transporter.gui.ServerMenuActivity;
import dk.veldarel.transporter.hud.ItemSlots;
import dk.veldarel.transporter.state.KnownItemsStore;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.labymod.api.Laby;
import net.labymod.api.LabyAPI;
import net.labymod.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import org.junit.jupiter.api.Test;
import standin.ConsoleClient;

/** Jobs 1, 18 and 19: the start, the settings and the known items. */
class AddonStartTest extends AddonTestBase {

    @Test
    void startRegistersEverythingGivesSlotsAndSavesOnlyWhenThatChanged() throws Exception {
        this.restartWith("{\"trackedItems\": [{\"itemName\": \"Diamond\"}, {\"itemName\": \"Stone\", \"slot\": 0}]}");

        LabyAPI api = Laby.labyAPI();
        assertTrue(api.output().contains("[INFO] VeldaRel Transporter Tracker enabled"));
        assertEquals(3, api.listeners().size());
        assertTrue(api.commands().get(0).matches("transportertracker") && api.commands().get(0).matches("TT"));
        assertEquals(List.of(new HudWidgetCategory("transporter")),
                api.hudWidgetRegistry().categoryRegistry().categories());
        List<String> ids = api.hudWidgetRegistry().widgets().stream().map(TextHudWidget::getId).toList();
        // Three fixed widgets plus the ten slot widgets, transporter_item_1 to
        // transporter_item_10, make thirteen.
        assertEquals(13, ids.size());
        assertEquals(List.of("transporter_tracker", "veldarel_server", "veldarel_balance", "transporter_item_1"),
                ids.subList(0, 4));
        assertEquals("transporter_item_10", ids.get(12));
        assertTrue(api.hudWidgetRegistry().widgets().stream()
                .allMatch(widget -> widget.category().id().equals("transporter")));
        // Neither entry held a slot from 1 to 10, so they were numbered 1 and 2 in list order and
        // the file was rewritten with them.
        assertTrue(Files.readString(SETTINGS).contains("\"slot\": 2"));

        // With the file time set to zero, a second load that finds every slot already valid writes
        // nothing, so the time stays at zero.
        Files.setLastModifiedTime(SETTINGS, FileTime.fromMillis(0));
        this.client = ConsoleClient.start();
        assertEquals(0, Files.getLastModifiedTime(SETTINGS).toMillis());
        assertTrue(this.run("settings").containsAll(List.of("  - #1 Diamond", "  - #2 Stone")));
    }

    @Test
    void assignResetsDuplicatesAndOutOfRangeSlotsThenFillsTheLowestFree() {
        List<TrackedItemEntry> items = new ArrayList<>();
        // Twelve entries: slot 3 twice, 12 and -1 out of range, and eight zeros. The first 3 keeps
        // its slot; the second 3, the 12 and the -1 are reset. Every slotless entry then takes the
        // lowest free slot in order, 1, 2, 4 and on to 10, and the last two find none left and
        // stay at 0.
        for (int slot : new int[] {3, 3, 12, -1, 0, 0, 0, 0, 0, 0, 0, 0}) {
            TrackedItemEntry entry = new TrackedItemEntry("Item");
            entry.slot().set(slot);
            items.add(entry);
        }
        assertTrue(ItemSlots.assign(items));
        assertEquals(List.of(3, 1, 2, 4, 5, 6, 7, 8, 9, 10, 0, 0),
                items.stream().map(entry -> entry.slot().get()).toList());
        // A second pass finds nothing to change and reports false.
        assertFalse(ItemSlots.assign(items));
    }

    @Test
    void settingsSurviveARestartShowTheirRowsAndOpenTheScreens() throws Exception {
        this.restartWith("{\"trackedItems\": [{\"itemName\": \"Diamond\", \"slot\": 3}],"
                + " \"valueRates\": [{\"itemName\": \"Diamond\"}, {\"itemName\": \" \"}],"
                + " \"savedServers\": [{\"serverName\": \"nolife\"}]}");
        // Settings changed through the console are saved, so the next start reads them back.
        this.run("set enabled false", "set serverMenuKey J");
        this.client = ConsoleClient.start();

        // A rate given only a name lists as 6400 = 25, and the one whose name is a single space
        // lists as Unnamed entry.
        assertEquals(List.of("enabled: false", "[button] openItemPicker", "trackedItems:", "  - #3 Diamond",
                "valueRates:", "  - Diamond: 6400 = 25", "  - Unnamed entry", "serverMenuKey: J",
                "[button] openServerMenu", "savedServers:", "  - nolife"), this.run("settings"));
        this.run("open openItemPicker");
        assertInstanceOf(ItemPickerActivity.class, Laby.labyAPI().minecraft().minecraftWindow().currentScreen());
        this.run("open openServerMenu");
        assertInstanceOf(ServerMenuActivity.class, Laby.labyAPI().minecraft().minecraftWindow().currentScreen());
    }

    @Test
    void knownItemsAreLoadedAtStartAndAShorterScanIsIgnored() throws Exception {
        // The blank line in the file is skipped when loading.
        Files.writeString(KNOWN_ITEMS, "STONE\nDIAMOND\n\nGOLD_INGOT\n");
        this.client = ConsoleClient.start();
        assertEquals(List.of("STONE", "DIAMOND", "GOLD_INGOT"), KnownItemsStore.INSTANCE.itemIds());

        // A scan with fewer items than the store holds changes neither the store nor the file,
        // which even keeps its blank line.
        KnownItemsStore.INSTANCE.update(List.of("STONE", "DIAMOND"));
        assertEquals(List.of("STONE", "DIAMOND", "GOLD_INGOT"), KnownItemsStore.INSTANCE.itemIds());
        assertEquals(List.of("STONE", "DIAMOND", "", "GOLD_INGOT"), Files.readAllLines(KNOWN_ITEMS));
    }
}
