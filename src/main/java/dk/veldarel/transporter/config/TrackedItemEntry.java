/*
 * Stores one tracked item in the settings list: its name, limited to 64 characters, and the HUD
 * slot it has been assigned. The display name shows the slot only once a slot exists.
 */
package dk.veldarel.transporter.config;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.configuration.loader.Config;
import net.labymod.api.configuration.loader.property.ConfigProperty;
import net.labymod.api.configuration.settings.type.list.ListSetting;
import net.labymod.api.configuration.settings.type.list.ListSettingConfig;

public class TrackedItemEntry extends Config implements ListSettingConfig {

    @TextFieldWidget.TextFieldSetting(maxLength = 64)
    private final ConfigProperty<String> itemName = new ConfigProperty<>("");

    // Assigned HUD slot number; 0 means no slot has been assigned.
    private final ConfigProperty<Integer> slot = new ConfigProperty<>(0);

    public TrackedItemEntry() {
    }

    public TrackedItemEntry(String itemName) {
        this.itemName.set(itemName);
    }

    public ConfigProperty<String> itemName() {
        return this.itemName;
    }

    public ConfigProperty<Integer> slot() {
        return this.slot;
    }

    /**
     * Builds the label shown in the settings list: slot 3 with the name "Diamond" gives "#3
     * Diamond", slot 0 gives just "Diamond", and a blank name falls back to the default label.
     */
    @Override
    public Component entryDisplayName() {
        String name = this.itemName.get();
        if (name == null || name.isBlank()) {
            return ListSetting.defaultEntryName();
        }
        int slot = this.slot.get();
        return Component.text(slot > 0 ? "#" + slot + " " + name : name);
    }
}
