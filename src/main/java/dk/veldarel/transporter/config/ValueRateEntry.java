/*
 * Stores one value rate in the settings list: an item name of at most 64 characters, a perAmount
 * that defaults to 6400 and a coinValue that defaults to 25. The two numbers form a ratio saying
 * that perAmount of the item equals coinValue. Only the default constructor exists, so new entries
 * start from those defaults.
 */
package dk.veldarel.transporter.config;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.widgets.input.NumberTextFieldWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.configuration.loader.Config;
import net.labymod.api.configuration.loader.property.ConfigProperty;
import net.labymod.api.configuration.settings.type.list.ListSetting;
import net.labymod.api.configuration.settings.type.list.ListSettingConfig;

public class ValueRateEntry extends Config implements ListSettingConfig {

    @TextFieldWidget.TextFieldSetting(maxLength = 64)
    private final ConfigProperty<String> itemName = new ConfigProperty<>("");

    @NumberTextFieldWidget.NumberTextFieldSetting
    private final ConfigProperty<Long> perAmount = new ConfigProperty<>(6400L);

    @NumberTextFieldWidget.NumberTextFieldSetting
    private final ConfigProperty<Long> coinValue = new ConfigProperty<>(25L);

    public ConfigProperty<String> itemName() {
        return this.itemName;
    }

    public ConfigProperty<Long> perAmount() {
        return this.perAmount;
    }

    public ConfigProperty<Long> coinValue() {
        return this.coinValue;
    }

    /**
     * Shows the ratio in the list, so with the defaults an item named "Gold" appears as "Gold:
     * 6400 = 25", while a blank name falls back to the default label.
     */
    @Override
    public Component entryDisplayName() {
        String name = this.itemName.get();
        if (name == null || name.isBlank()) {
            return ListSetting.defaultEntryName();
        }
        return Component.text(name + ": " + this.perAmount.get() + " = " + this.coinValue.get());
    }
}
