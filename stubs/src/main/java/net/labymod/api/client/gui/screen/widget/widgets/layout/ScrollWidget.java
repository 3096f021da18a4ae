// Stand-in for LabyMod: scrolls the one widget it holds.
package net.labymod.api.client.gui.screen.widget.widgets.layout;

import net.labymod.api.client.gui.screen.widget.Widget;

public class ScrollWidget extends Widget {

    public ScrollWidget(Widget content) {
        this.add(content);
    }
}
