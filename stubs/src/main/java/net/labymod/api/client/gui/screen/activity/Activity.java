// Stand-in for LabyMod: a screen that builds its widget tree into its document.
package net.labymod.api.client.gui.screen.activity;

import net.labymod.api.client.gui.screen.Parent;
import net.labymod.api.client.gui.screen.widget.Widget;

public abstract class Activity {

    private Document document = new Document();

    public void initialize(Parent parent) {
    }

    public void tick() {
    }

    public Document document() {
        return this.document;
    }

    /**
     * Clears the document and initializes the screen again.
     */
    public void reload() {
        this.document = new Document();
        this.initialize(this.document);
    }

    public static class Document extends Widget implements Parent {

        public void addChild(Widget child) {
            this.add(child);
        }
    }
}
