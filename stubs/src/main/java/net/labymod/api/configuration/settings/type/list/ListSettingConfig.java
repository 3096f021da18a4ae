// Stand-in for LabyMod: an entry of a list setting, shown by its display name.
package net.labymod.api.configuration.settings.type.list;

import net.labymod.api.client.component.Component;

public interface ListSettingConfig {

    Component entryDisplayName();
}
