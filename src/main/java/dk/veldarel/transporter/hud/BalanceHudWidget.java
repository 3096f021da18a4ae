/*
 * Shows the coin balance from the shared TransporterState as one "Mønter" line, refreshed each
 * tick and shown only while the state reports active or inside the widget editor.
 */
package dk.veldarel.transporter.hud;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.state.TransporterState;

import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidgetConfig;
import net.labymod.api.client.gui.hud.hudwidget.text.TextLine;

/** HUD widget showing the current coin balance. */
public class BalanceHudWidget extends TextHudWidget<TextHudWidgetConfig> {

    private TextLine balanceLine;

    public BalanceHudWidget(TransporterAddon addon) {
        super("veldarel_balance");
        this.bindCategory(addon.widgetCategory());
    }

    @Override
    public void load(TextHudWidgetConfig config) {
        super.load(config);
        this.balanceLine = this.createLine("Mønter", "?");
    }

    public void onTick(boolean isEditorContext) {
        String balance = TransporterState.INSTANCE.getBalance();
        this.balanceLine.updateAndFlush(balance != null ? balance : "?");
        // A null balance shows as "?". The editor context forces the line visible so the widget
        // can be placed even while the state is inactive.
        boolean visible = isEditorContext || TransporterState.INSTANCE.isActive();
        this.balanceLine.setState(visible ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);
    }
}
