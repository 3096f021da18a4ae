// Stand-in for LabyMod: the HUD widgets and their categories.
package net.labymod.api.client.gui.hud;

import java.util.ArrayList;
import java.util.List;

import net.labymod.api.client.gui.hud.binding.category.HudWidgetCategory;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;

public class HudWidgetRegistry {

    private final CategoryRegistry categoryRegistry = new CategoryRegistry();
    private final List<TextHudWidget<?>> widgets = new ArrayList<>();

    public CategoryRegistry categoryRegistry() {
        return this.categoryRegistry;
    }

    /**
     * Creates the widget's config and loads it into the widget.
     */
    public void register(TextHudWidget<?> widget) {
        widget.loadNewConfig();
        this.widgets.add(widget);
    }

    public List<TextHudWidget<?>> widgets() {
        return this.widgets;
    }

    public static class CategoryRegistry {

        private final List<HudWidgetCategory> categories = new ArrayList<>();

        public void register(HudWidgetCategory category) {
            this.categories.add(category);
        }

        public List<HudWidgetCategory> categories() {
            return this.categories;
        }
    }
}
