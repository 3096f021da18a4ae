// Stand-in for LabyMod: lays its entries side by side.
package net.labymod.api.client.gui.screen.widget.widgets.layout.list;

import net.labymod.api.client.gui.screen.widget.Widget;

public class HorizontalListWidget extends Widget {

    public void addEntry(Widget entry) {
        this.add(entry);
    }
}
