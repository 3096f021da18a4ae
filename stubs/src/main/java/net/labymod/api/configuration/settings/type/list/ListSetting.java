// Stand-in for LabyMod: a list setting; gives the name of an entry that has none of its own.
package net.labymod.api.configuration.settings.type.list;

import net.labymod.api.client.component.Component;

public final class ListSetting {

    private ListSetting() {
    }

    public static Component defaultEntryName() {
        return Component.text("Unnamed entry");
    }
}
