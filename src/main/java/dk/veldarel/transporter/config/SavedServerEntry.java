/*
 * Stores one server-name entry in the saved-servers settings list, limited to 32 characters. The
 * no-argument constructor leaves the name empty, and the other constructor sets it in advance.
 */
package dk.veldarel.transporter.config;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.configuration.loader.Config;
import net.labymod.api.configuration.loader.property.ConfigProperty;
import net.labymod.api.configuration.settings.type.list.ListSetting;
import net.labymod.api.configuration.settings.type.list.ListSettingConfig;

public class SavedServerEntry extends Config implements ListSettingConfig {

    @TextFieldWidget.TextFieldSetting(maxLength = 32)
    private final ConfigProperty<String> serverName = new ConfigProperty<>("");

    public SavedServerEntry() {
    }

    public SavedServerEntry(String serverName) {
        this.serverName.set(serverName);
    }

    public ConfigProperty<String> serverName() {
        return this.serverName;
    }

    /**
     * A null or blank name falls back to the list's default entry label, so empty rows still have
     * a visible name.
     */
    @Override
    public Component entryDisplayName() {
        String name = this.serverName.get();
        return name == null || name.isBlank() ? ListSetting.defaultEntryName() : Component.text(name);
    }
}
