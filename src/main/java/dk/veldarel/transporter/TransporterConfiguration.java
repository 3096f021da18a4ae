/*
 * Holds the addon's persisted settings under the name "settings": an on/off switch, the
 * tracked-items list, the value-rate list, the key that opens the server menu (default K), and the
 * saved-servers list. Two activity methods open the item picker and the server menu from the
 * settings screen. MethodOrder places them after the enabled and serverMenuKey settings. Both call
 * TransporterAddon.get(), so they depend on enable() having set the instance.
 */
package dk.veldarel.transporter;

import dk.veldarel.transporter.config.SavedServerEntry;
import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.config.ValueRateEntry;

import java.util.ArrayList;
import java.util.List;

import net.labymod.api.addon.AddonConfig;
import net.labymod.api.client.gui.screen.activity.Activity;
import net.labymod.api.client.gui.screen.key.Key;
import net.labymod.api.client.gui.screen.widget.widgets.activity.settings.ActivitySettingWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.KeybindWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.labymod.api.configuration.loader.annotation.ConfigName;
import net.labymod.api.configuration.loader.property.ConfigProperty;
import net.labymod.api.configuration.settings.annotation.SettingSection;
import net.labymod.api.util.MethodOrder;

@ConfigName("settings")
public class TransporterConfiguration extends AddonConfig {

    @SwitchWidget.SwitchSetting
    private final ConfigProperty<Boolean> enabled = new ConfigProperty<>(true);

    /**
     * The command's track and untrack subcommands change this list in place and then save it
     * through TransporterAddon.onTrackedItemsChanged.
     */
    @SettingSection("items")
    private final ConfigProperty<List<TrackedItemEntry>> trackedItems =
            new ConfigProperty<>(new ArrayList<>());

    /**
     * Each entry says that perAmount of an item equals coinValue, as shown by ValueRateEntry.
     */
    @SettingSection("value")
    private final ConfigProperty<List<ValueRateEntry>> valueRates =
            new ConfigProperty<>(new ArrayList<>());

    @SettingSection("servers")
    @KeybindWidget.KeyBindSetting
    private final ConfigProperty<Key> serverMenuKey = new ConfigProperty<>(Key.K);

    private final ConfigProperty<List<SavedServerEntry>> savedServers =
            new ConfigProperty<>(new ArrayList<>());

    @MethodOrder(after = "enabled")
    @ActivitySettingWidget.ActivitySetting
    public Activity openItemPicker() {
        // Builds a new picker activity each time the setting is opened.
        return TransporterAddon.get().createItemPicker();
    }

    @MethodOrder(after = "serverMenuKey")
    @ActivitySettingWidget.ActivitySetting
    public Activity openServerMenu() {
        return TransporterAddon.get().createServerMenu();
    }

    public ConfigProperty<Boolean> enabled() {
        return this.enabled;
    }

    /**
     * Returns the property itself; callers call get() on it and change the returned list directly.
     */
    public ConfigProperty<List<TrackedItemEntry>> trackedItems() {
        return this.trackedItems;
    }

    public ConfigProperty<List<ValueRateEntry>> valueRates() {
        return this.valueRates;
    }

    public ConfigProperty<Key> serverMenuKey() {
        return this.serverMenuKey;
    }

    public ConfigProperty<List<SavedServerEntry>> savedServers() {
        return this.savedServers;
    }
}
