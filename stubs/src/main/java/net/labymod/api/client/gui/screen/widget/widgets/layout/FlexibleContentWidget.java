// Stand-in for LabyMod: a container whose flexible content takes the room the rest leaves.
package net.labymod.api.client.gui.screen.widget.widgets.layout;

import net.labymod.api.client.gui.screen.widget.Widget;

public class FlexibleContentWidget extends Widget {

    public void addContent(Widget widget) {
        this.add(widget);
    }

    public void addFlexibleContent(Widget widget) {
        this.add(widget);
    }
}
