package dk.veldarel.transporter.hud;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.state.TransporterState;

import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidget;
import net.labymod.api.client.gui.hud.hudwidget.text.TextHudWidgetConfig;
import net.labymod.api.client.gui.hud.hudwidget.text.TextLine;

/** HUD widget showing the VeldaRel server you are currently connected to. */
public class ServerHudWidget extends TextHudWidget<TextHudWidgetConfig> {

    private TextLine serverLine;

    public ServerHudWidget(TransporterAddon addon) {
        super("veldarel_server");
        this.bindCategory(addon.widgetCategory());
    }

    @Override
    public void load(TextHudWidgetConfig config) {
        super.load(config);
        this.serverLine = this.createLine("Server", "?");
    }

    /**
     * Visibility depends on isOnVeldarel rather than isActive. The line is also hidden while no
     * server name is known, so "?" appears only in the editor.
     */
    public void onTick(boolean isEditorContext) {
        String server = TransporterState.INSTANCE.getCurrentServer();
        this.serverLine.updateAndFlush(server != null ? server : "?");
        boolean visible = isEditorContext
                || (TransporterState.INSTANCE.isOnVeldarel() && server != null);
        this.serverLine.setState(visible ? TextLine.State.VISIBLE : TextLine.State.HIDDEN);
    }
}
