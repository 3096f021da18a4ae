/*
 * Starts the addon when it is enabled. It loads the stored item and server data, registers the
 * settings, listeners, chat command and HUD widgets, and then assigns tracked items to HUD slots.
 * A single TransporterSyncController is created and handed to both the connection listener and the
 * command, so they act on the same instance. The static instance is set first so that code holding
 * no reference, such as the settings activity methods, can reach the addon through get(). Every
 * save goes through saveConfigQuietly, which logs a failure and returns false instead of throwing.
 */
package dk.veldarel.transporter;

import dk.veldarel.transporter.command.TransporterCommand;
import dk.veldarel.transporter.gui.ItemPickerActivity;
import dk.veldarel.transporter.gui.ServerMenuActivity;
import dk.veldarel.transporter.hud.BalanceHudWidget;
import dk.veldarel.transporter.hud.ItemSlotHudWidget;
import dk.veldarel.transporter.hud.ItemSlots;
import dk.veldarel.transporter.hud.ServerHudWidget;
import dk.veldarel.transporter.hud.TransporterHudWidget;
import dk.veldarel.transporter.listener.ServerConnectionListener;
import dk.veldarel.transporter.listener.ServerMenuKeyListener;
import dk.veldarel.transporter.listener.TransporterSyncController;
import dk.veldarel.transporter.servers.PromotedServerService;
import dk.veldarel.transporter.state.KnownItemsStore;

import net.labymod.api.addon.LabyAddon;
import net.labymod.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.labymod.api.configuration.exception.ConfigurationSaveException;
import net.labymod.api.models.addon.annotation.AddonMain;

@AddonMain
public class TransporterAddon extends LabyAddon<TransporterConfiguration> {

    /**
     * Stays null until enable() runs, so get() returns null before that point.
     */
    private static TransporterAddon instance;

    private HudWidgetCategory widgetCategory;
    private TransporterSyncController syncController;

    @Override
    protected void enable() {
        // Set before anything else so that any component built below can already call
        // TransporterAddon.get().
        instance = this;
        KnownItemsStore.INSTANCE.load();
        PromotedServerService.INSTANCE.load();

        this.registerSettingCategory();

        // Kept in a field because the same controller is also passed to the command and the
        // connection listener.
        this.syncController = new TransporterSyncController(this);
        this.registerListener(this.syncController);
        this.registerListener(new ServerConnectionListener(this.syncController));
        this.registerListener(new ServerMenuKeyListener(this));

        this.registerCommand(new TransporterCommand(this, this.syncController));

        // Register HUD widgets
        this.labyAPI().hudWidgetRegistry().categoryRegistry().register(
                this.widgetCategory = new HudWidgetCategory("transporter"));
        this.labyAPI().hudWidgetRegistry().register(new TransporterHudWidget(this));
        this.labyAPI().hudWidgetRegistry().register(new ServerHudWidget(this));
        this.labyAPI().hudWidgetRegistry().register(new BalanceHudWidget(this));
        // Slots run from 1 to SLOT_COUNT inclusive, with one widget per slot.
        for (int slot = 1; slot <= ItemSlots.SLOT_COUNT; slot++) {
            this.labyAPI().hudWidgetRegistry().register(new ItemSlotHudWidget(this, slot));
        }
        // Unlike onTrackedItemsChanged, this path writes the configuration only when assign
        // returns true.
        if (ItemSlots.assign(this.configuration().trackedItems().get())) {
            this.saveConfigQuietly();
        }

        this.logger().info("VeldaRel Transporter Tracker enabled");
    }

    @Override
    protected Class<TransporterConfiguration> configurationClass() {
        return TransporterConfiguration.class;
    }

    /**
     * Returns null if called before enable().
     */
    public static TransporterAddon get() {
        return instance;
    }

    public HudWidgetCategory widgetCategory() {
        return this.widgetCategory;
    }

    public ItemPickerActivity createItemPicker() {
        return new ItemPickerActivity(this);
    }

    public ServerMenuActivity createServerMenu() {
        return new ServerMenuActivity(this);
    }

    // Called after the tracked-items list has been modified in-memory. Reassigns the
    // item slots and persists the configuration. Returns true if the save succeeded.
    public boolean onTrackedItemsChanged() {
        // The result of assign is ignored here, so a save is always attempted.
        ItemSlots.assign(this.configuration().trackedItems().get());
        return this.saveConfigQuietly();
    }

    /**
     * Catches ConfigurationSaveException and logs it, so callers only see true or false; the track
     * and untrack commands turn false into an error message for the player.
     */
    public boolean saveConfigQuietly() {
        try {
            this.saveConfiguration();
            return true;
        } catch (ConfigurationSaveException exception) {
            this.logger().error("Failed to save transporter configuration", exception);
            return false;
        }
    }
}
