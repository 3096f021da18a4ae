/*
 * Shows the coin balance, one row per tracked item amount and a total coin value in a single
 * widget, all read from TransporterState each tick. The item rows come from the tracked-item
 * configuration, deduplicated by normalized name. When that list differs from the last one, every
 * row is recreated so the order stays balance, items, total. The total is a weighted sum over the
 * configured value rates and appears only when at least one rate exists.
 */
package dk.veldarel.transporter.hud;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.config.ValueRateEntry;
import dk.veldarel.transporter.state.ItemNames;
import dk.veldarel.transporter.state.TransporterState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidgetConfig;
import net.labymod.api.client.gui.hud.hudwidget.text.TextLine;
import net.labymod.api.client.gui.screen.widget.widgets.input.SwitchWidget;
import net.labymod.api.configuration.loader.property.ConfigProperty;

public class TransporterHudWidget extends TextHudWidget<TransporterHudWidget.TransporterHudWidgetConfig> {

    private static final Locale DISPLAY_LOCALE = Locale.forLanguageTag("da-DK");
    private final TransporterAddon addon;
    /**
     * Keyed by the trimmed item name as configured, in insertion order, which matches the order
     * the rows were created.
     */
    private final Map<String, TextLine> itemLines = new LinkedHashMap<>();
    /**
     * Item list the current rows were built for; it is compared by value each tick to decide
     * whether to rebuild.
     */
    private List<String> currentItems = List.of();
    private TextLine balanceLine;
    private TextLine totalValueLine;

    public TransporterHudWidget(TransporterAddon addon) {
        super("transporter_tracker", TransporterHudWidgetConfig.class);
        this.addon = addon;
        bindCategory(addon.widgetCategory());
    }

    @Override
    public void load(TransporterHudWidgetConfig config) {
        super.load(config);
        this.currentItems = List.of();
        rebuildLines(collectItems());
    }

    public void onTick(boolean isEditorContext) {
        List<String> items = collectItems();
        // Rebuilding only on change avoids recreating every line each tick, and List.equals also
        // detects a reordering.
        if (!items.equals(this.currentItems)) {
            rebuildLines(items);
        }

        boolean visible = isEditorContext || TransporterState.INSTANCE.isActive();

        String balance = TransporterState.INSTANCE.getBalance();
        this.balanceLine.updateAndFlush(balance != null ? balance : "?");
        // The balance row needs both general visibility and the showBalance switch, which defaults
        // to on.
        this.balanceLine.setState(visible && this.config.showBalance().get() ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);

        for (Map.Entry<String, TextLine> entry : this.itemLines.entrySet()) {
            Long amount = TransporterState.INSTANCE.getItemAmount(entry.getKey());
            TextLine line = entry.getValue();
            line.updateAndFlush(amount != null ? formatNumber(amount) : "?");
            line.setState(visible ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);
        }

        List<ValueRateEntry> valueRates = addon.configuration().valueRates().get();
        // If every rate is skipped for a blank name, a non-positive perAmount or an unknown
        // amount, the line still shows "0,00".
        if (visible && !valueRates.isEmpty()) {
            this.totalValueLine.updateAndFlush(formatDecimal(computeTotalValue(valueRates)));
            this.totalValueLine.setState(TextLine.State.VISIBLE);
        } else {
            this.totalValueLine.setState(TextLine.State.HIDDEN);
        }
    }

    private List<String> collectItems() {
        Map<String, String> byKey = new LinkedHashMap<>();
        for (TrackedItemEntry entry : this.addon.configuration().trackedItems().get()) {
            addItem(byKey, entry.itemName().get());
        }
        return new ArrayList<>(byKey.values());
    }

    private static void addItem(Map<String, String> byKey, String raw) {
        if (raw == null || raw.isBlank()) {
            return;
        }
        String name = raw.trim();
        // Names that normalize to the same key keep the first trimmed spelling, so a duplicate
        // tracked entry yields one row.
        byKey.putIfAbsent(TransporterState.normalize(name), name);
    }

    private void rebuildLines(List<String> items) {
        // Both collections are cleared so that itemLines holds only rows that are part of the
        // widget.
        this.lines.clear();
        this.itemLines.clear();
        this.balanceLine = createLine("Mønter", "?");
        for (String item : items) {
            this.itemLines.put(item, createLine(ItemNames.prettify(item), "?"));
        }
        this.totalValueLine = createLine("Total", "-");
        this.currentItems = items;
    }

    private static double computeTotalValue(List<ValueRateEntry> valueRates) {
        double total = 0;
        for (ValueRateEntry rate : valueRates) {
            String itemName = rate.itemName().get();
            long perAmount = rate.perAmount().get();
            if (itemName == null || itemName.isBlank() || perAmount <= 0) {
                continue;
            }
            Long amount = TransporterState.INSTANCE.getItemAmount(itemName);
            if (amount == null) {
                continue;
            }
            // The cast makes the division floating-point: 250 items at 100 per unit with coinValue
            // 4 gives 250 / 100 * 4 = 10.0, not the 8 that integer division would give.
            total += (double) amount / perAmount * rate.coinValue().get();
        }
        return total;
    }

    private static String formatNumber(long value) {
        return String.format(DISPLAY_LOCALE, "%,d", value);
    }

    private static String formatDecimal(double value) {
        // Danish formatting uses dots for thousands and a comma for decimals, so 1234.5 renders as
        // "1.234,50".
        return String.format(DISPLAY_LOCALE, "%,.2f", value);
    }

    public static class TransporterHudWidgetConfig extends TextHudWidgetConfig {
        @SwitchWidget.SwitchSetting
        private final ConfigProperty<Boolean> showBalance = new ConfigProperty<>(true);

        public ConfigProperty<Boolean> showBalance() {
            return this.showBalance;
        }
    }
}
