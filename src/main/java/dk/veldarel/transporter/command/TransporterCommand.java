/*
 * Handles the chat command "transportertracker", with the alias "tt", and its subcommands items,
 * refresh, track, untrack and list. The root execute only prints a usage line. Track and untrack
 * change the live tracked-items list in the configuration and then call onTrackedItemsChanged,
 * which reassigns slots and saves. If that save fails, the player gets a red message, but the
 * change already made in memory stays. Refresh checks the connection state in TransporterState and
 * then asks the shared sync controller for a refresh. List reads current amounts from
 * TransporterState. Every execute returns true, and all player-facing messages are in Danish.
 */
package dk.veldarel.transporter.command;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.listener.TransporterSyncController;
import dk.veldarel.transporter.state.TransporterState;

import java.util.List;

import net.labymod.api.Laby;
import net.labymod.api.client.chat.command.Command;
import net.labymod.api.client.chat.command.SubCommand;
import net.labymod.api.client.component.Component;
import net.labymod.api.client.component.format.NamedTextColor;

public class TransporterCommand extends Command {

    private final TransporterAddon addon;
    private final TransporterSyncController syncController;

    public TransporterCommand(TransporterAddon addon, TransporterSyncController syncController) {
        super("transportertracker", "tt");
        this.addon = addon;
        this.syncController = syncController;
        this.withSubCommand(new RefreshSubCommand());
        this.withSubCommand(new TrackSubCommand());
        this.withSubCommand(new UntrackSubCommand());
        this.withSubCommand(new ListSubCommand());
        this.withSubCommand(new ItemsSubCommand());
    }

    @Override
    public boolean execute(String prefix, String[] arguments) {
        this.displayMessage(Component.text(
                "Brug: /transportertracker <items|refresh|track <navn>|untrack <navn>|list>",
                NamedTextColor.GRAY));
        return true;
    }

    /**
     * Goes through the addon so that slot reassignment and saving happen together; false means the
     * save failed.
     */
    private boolean saveConfig() {
        return this.addon.onTrackedItemsChanged();
    }

    private class RefreshSubCommand extends SubCommand {

        RefreshSubCommand() {
            super("refresh");
        }

        @Override
        public boolean execute(String prefix, String[] arguments) {
            // When the player is not on the server, the command stops here without asking for a
            // refresh.
            if (!TransporterState.INSTANCE.isOnVeldarel()) {
                displayMessage(Component.text("Du er ikke forbundet til veldarel.dk.",
                        NamedTextColor.RED));
                return true;
            }

            // When the player is outside the lobby, the command only warns: both branches still
            // reach requestManualRefresh below.
            if (!TransporterState.INSTANCE.isInLobby()) {
                displayMessage(Component.text(
                        "Addonet virker kun i lobbyen. Tjekker igen via /playerinfo...",
                        NamedTextColor.YELLOW));
            } else {
                displayMessage(Component.text("Opdaterer transporter-data...",
                        NamedTextColor.GREEN));
            }
            syncController.requestManualRefresh();
            return true;
        }
    }

    private class TrackSubCommand extends SubCommand {

        TrackSubCommand() {
            super("track");
        }

        @Override
        public boolean execute(String prefix, String[] arguments) {
            if (arguments.length == 0) {
                displayMessage(Component.text(
                        "Brug: /transportertracker track <item navn>", NamedTextColor.GRAY));
                return true;
            }
            // Lets a name span several arguments, for example ["Iron", "Ingot"] becomes "Iron
            // Ingot".
            String itemName = String.join(" ", arguments);

            List<TrackedItemEntry> trackedItems =
                    addon.configuration().trackedItems().get();
            // The comparison ignores case, so "iron ingot" matches a stored "Iron Ingot" and no
            // second entry is added.
            boolean alreadyTracked = trackedItems.stream()
                    .anyMatch(entry -> itemName.equalsIgnoreCase(entry.itemName().get()));
            if (alreadyTracked) {
                displayMessage(Component.text(
                        "'" + itemName + "' er allerede på din HUD.", NamedTextColor.YELLOW));
                return true;
            }

            // The new entry starts with slot 0 until onTrackedItemsChanged assigns it a slot.
            trackedItems.add(new TrackedItemEntry(itemName));
            // On a failed save the entry stays in the in-memory list; only the write to disk is
            // reported as failed.
            if (!saveConfig()) {
                displayMessage(Component.text(
                        "Kunne ikke gemme indstillingerne.", NamedTextColor.RED));
                return true;
            }

            displayMessage(Component.text(
                    "Tilføjede '" + itemName + "' til din transporter-HUD.",
                    NamedTextColor.GREEN));
            return true;
        }
    }

    private class UntrackSubCommand extends SubCommand {

        UntrackSubCommand() {
            super("untrack");
        }

        @Override
        public boolean execute(String prefix, String[] arguments) {
            if (arguments.length == 0) {
                displayMessage(Component.text(
                        "Brug: /transportertracker untrack <item navn>", NamedTextColor.GRAY));
                return true;
            }
            String itemName = String.join(" ", arguments);

            List<TrackedItemEntry> trackedItems =
                    addon.configuration().trackedItems().get();
            // removeIf drops every entry that matches regardless of case, not only the first one.
            boolean removed = trackedItems.removeIf(
                    entry -> itemName.equalsIgnoreCase(entry.itemName().get()));
            if (!removed) {
                displayMessage(Component.text(
                        "'" + itemName + "' er ikke på din HUD.", NamedTextColor.YELLOW));
                return true;
            }

            // As in track, a failed save leaves the removal in place in memory.
            if (!saveConfig()) {
                displayMessage(Component.text(
                        "Kunne ikke gemme indstillingerne.", NamedTextColor.RED));
                return true;
            }

            displayMessage(Component.text(
                    "Fjernede '" + itemName + "' fra din transporter-HUD.",
                    NamedTextColor.GREEN));
            return true;
        }
    }

    private class ListSubCommand extends SubCommand {

        ListSubCommand() {
            super("list");
        }

        @Override
        public boolean execute(String prefix, String[] arguments) {
            List<TrackedItemEntry> trackedItems =
                    addon.configuration().trackedItems().get();
            if (trackedItems.isEmpty()) {
                displayMessage(Component.text(
                        "Du følger ingen items endnu. Brug /transportertracker track <navn>.",
                        NamedTextColor.GRAY));
                return true;
            }

            displayMessage(Component.text("Dine sporede items:", NamedTextColor.GOLD));
            for (TrackedItemEntry entry : trackedItems) {
                String itemName = entry.itemName().get();
                // A null amount means no value is known yet, and the list shows "ukendt" for it.
                Long amount = TransporterState.INSTANCE.getItemAmount(itemName);
                String amountText = amount != null ? String.valueOf(amount) : "ukendt";
                displayMessage(Component.text(
                        " - " + itemName + ": " + amountText, NamedTextColor.WHITE));
            }
            return true;
        }
    }

    // Opens the item picker GUI on the next tick.
    private class ItemsSubCommand extends SubCommand {

        ItemsSubCommand() {
            super("items");
        }

        @Override
        public boolean execute(String prefix, String[] arguments) {
            // Builds a new picker through the addon each time the command runs.
            Laby.labyAPI().minecraft().executeNextTick(() ->
                    Laby.labyAPI().minecraft().minecraftWindow()
                            .displayScreen(addon.createItemPicker()));
            return true;
        }
    }
}
