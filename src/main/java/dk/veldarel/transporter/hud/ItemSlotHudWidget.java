/*
 * Displays the amount of whichever tracked item the configuration assigns to one fixed slot
 * number, looking the slot up on every tick. The label is the prettified item name, and it is
 * rebuilt only when the item in the slot changes, as tracked by shownItem. An empty slot shows
 * "Plads #N (tom)" with "-" and is visible only in the editor.
 */
package dk.veldarel.transporter.hud;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.state.ItemNames;
import dk.veldarel.transporter.state.TransporterState;

import java.util.Locale;

import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidgetConfig;
import net.labymod.api.client.gui.hud.hudwidget.text.TextLine;

/** HUD widget showing the amount of one slot-based item (slot #N). */
public class ItemSlotHudWidget extends TextHudWidget<TextHudWidgetConfig> {

    private static final Locale DISPLAY_LOCALE = Locale.forLanguageTag("da-DK");

    private final TransporterAddon addon;
    private final int slot;
    private TextLine line;
    /**
     * Raw item name the current line was built for; null means the empty-slot label is shown.
     */
    private String shownItem;

    public ItemSlotHudWidget(TransporterAddon addon, int slot) {
        super("transporter_item_" + slot);
        this.addon = addon;
        this.slot = slot;
        this.bindCategory(addon.widgetCategory());
    }

    @Override
    public void load(TextHudWidgetConfig config) {
        super.load(config);
        this.shownItem = null;
        this.line = this.createLine("Plads #" + this.slot + " (tom)", "-");
    }

    public void onTick(boolean isEditorContext) {
        TrackedItemEntry entry = ItemSlots.find(
                this.addon.configuration().trackedItems().get(), this.slot);
        String itemName = entry != null ? entry.itemName().get() : null;

        if (itemName == null || itemName.isBlank()) {
            this.relabel("Plads #" + this.slot + " (tom)", null);
            this.line.updateAndFlush("-");
            this.line.setState(isEditorContext ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);
            return;
        }

        this.relabel(ItemNames.prettify(itemName), itemName);

        Long amount = TransporterState.INSTANCE.getItemAmount(itemName);
        // Danish grouping puts dots between thousands, so 1234567 shows as "1.234.567"; an unknown
        // amount shows "?".
        this.line.updateAndFlush(amount != null
                ? String.format(DISPLAY_LOCALE, "%,d", amount) : "?");
        boolean visible = isEditorContext || TransporterState.INSTANCE.isActive();
        this.line.setState(visible ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);
    }

    private void relabel(String label, String itemName) {
        // For an empty slot the line is kept if it was already built as empty, which is the state
        // load leaves it in. Otherwise the raw name must equal shownItem, so a changed name
        // rebuilds even when it prettifies the same.
        boolean same = itemName == null ? (this.shownItem == null && this.line != null)
                : itemName.equals(this.shownItem);
        if (same) {
            return;
        }
        // Clearing lines first keeps the widget to a single row when the label changes.
        this.lines.clear();
        this.line = this.createLine(label, "-");
        this.shownItem = itemName;
    }
}
