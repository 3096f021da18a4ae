// Stand-in for LabyMod: a HUD widget made of text lines.
package net.labymod.api.client.gui.hud.hudwidget.text;

import java.util.ArrayList;
import java.util.List;

import net.labymod.api.client.gui.hud.binding.category.HudWidgetCategory;

public abstract class TextHudWidget<C extends TextHudWidgetConfig> {

    protected C config;
    protected final List<TextLine> lines = new ArrayList<>();
    private final String id;
    private final Class<C> configClass;
    private HudWidgetCategory category;

    @SuppressWarnings("unchecked")
    protected TextHudWidget(String id) {
        this(id, (Class<C>) (Class<?>) TextHudWidgetConfig.class);
    }

    protected TextHudWidget(String id, Class<C> configClass) {
        this.id = id;
        this.configClass = configClass;
    }

    public void bindCategory(HudWidgetCategory category) {
        this.category = category;
    }

    public void load(C config) {
        this.config = config;
    }

    protected TextLine createLine(String label, Object value) {
        TextLine line = new TextLine(label, value);
        this.lines.add(line);
        return line;
    }

    public void onTick(boolean isEditorContext) {
    }

    public String getId() {
        return this.id;
    }

    public HudWidgetCategory category() {
        return this.category;
    }

    public C config() {
        return this.config;
    }

    public List<TextLine> lines() {
        return this.lines;
    }

    /**
     * Creates a config of the widget's config class and loads it, as registering does.
     */
    public void loadNewConfig() {
        try {
            this.load(this.configClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
        }
    }
}
