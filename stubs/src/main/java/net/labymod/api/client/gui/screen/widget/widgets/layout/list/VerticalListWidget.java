// Stand-in for LabyMod: lays its children one below the other.
package net.labymod.api.client.gui.screen.widget.widgets.layout.list;

import net.labymod.api.client.gui.screen.widget.Widget;

public class VerticalListWidget<T extends Widget> extends Widget {

    public void addChild(T child) {
        this.add(child);
    }
}
