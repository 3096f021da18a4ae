/*
 * Shows a server list screen: a header with the current server, a scrollable list with an optional
 * promoted server followed by the player's saved servers, and a bar for adding new names. Each row
 * has a running number and a join button that calls ServerNames.join; saved rows also get a delete
 * button. Adding or deleting edits the configuration's saved-server list, saves it and reloads the
 * activity, so initialize rebuilds everything from the configuration, while newServerName keeps
 * the typed text across those reloads.
 */
package dk.veldarel.transporter.gui;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.config.SavedServerEntry;
import dk.veldarel.transporter.servers.PromotedServerService;
import dk.veldarel.transporter.servers.ServerNames;
import dk.veldarel.transporter.state.TransporterState;

import java.util.List;

import net.labymod.api.client.component.Component;
import net.labymod.api.client.component.format.NamedTextColor;
import net.labymod.api.client.gui.screen.Parent;
import net.labymod.api.client.gui.screen.activity.Activity;
import net.labymod.api.client.gui.screen.activity.AutoActivity;
import net.labymod.api.client.gui.screen.activity.Link;
import net.labymod.api.client.gui.screen.widget.Widget;
import net.labymod.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.ButtonWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;

/** Server list: promoted server first, then your saved ones. The player adds the rest. */
@AutoActivity
@Link("server-menu.lss")
public class ServerMenuActivity extends Activity {

  private final TransporterAddon addon;
  /**
   * Mirrors the add field's text; it is cleared only after a successful add.
   */
  private String newServerName = "";

  public ServerMenuActivity(TransporterAddon addon) {
    this.addon = addon;
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    FlexibleContentWidget container = new FlexibleContentWidget();
    container.addId("servers-container");

    VerticalListWidget<Widget> header = new VerticalListWidget<>();
    header.addId("servers-header");
    ComponentWidget title =
        ComponentWidget.component(Component.text("ExampleCraft servere", NamedTextColor.GOLD));
    title.addId("servers-title");
    header.addChild(title);
    // May be null, in which case the header shows "ukendt"; the same value decides whether the
    // add-current button appears.
    String current = TransporterState.INSTANCE.getCurrentServer();
    ComponentWidget currentWidget = ComponentWidget.text("Du er på: " + (current != null ? current : "ukendt"));
    currentWidget.addId("servers-current");
    header.addChild(currentWidget);
    container.addContent(header);

    VerticalListWidget<Widget> list = new VerticalListWidget<>();
    list.addId("servers-list");
    this.fillList(list);
    container.addFlexibleContent(new ScrollWidget(list));

    container.addContent(this.createAddBar(current));

    this.document().addChild(container);
  }

  private void fillList(VerticalListWidget<Widget> list) {
    // One counter is shared across the list: a promoted server takes #1 and saved servers continue
    // from #2, and skipped invalid entries use no number.
    int number = 1;

    PromotedServerService.PromotedServer promoted = PromotedServerService.INSTANCE.promotedServer();
    if (promoted != null) {
      // The button shows the promoted title, but pressing it joins promoted.server().
      var row = this.createRow(number++, promoted.title(), promoted.server());
      row.addId("server-promoted");
      if (!promoted.description().isBlank()) {
        ComponentWidget description = ComponentWidget.text(promoted.description());
        description.addId("server-description");
        row.addEntry(description);
      }
      ComponentWidget badge = ComponentWidget.component(Component.text("Reklame", NamedTextColor.YELLOW));
      badge.addId("server-badge");
      row.addEntry(badge);
      list.addChild(row);
    }

    List<SavedServerEntry> saved = this.savedServers();
    // Returns after the promoted row has already been added, so a promoted server still shows
    // above the hint.
    if (saved.isEmpty()) {
      var hint = ComponentWidget.text("Du har ingen servere endnu - tilføj en nedenfor.");
      hint.addId("servers-hint");
      list.addChild(hint);
      return;
    }

    for (SavedServerEntry entry : saved) {
      String name = entry.serverName().get();
      // Invalid names are only hidden; they stay in the saved list and in the configuration.
      if (!ServerNames.isValid(name)) {
        continue;
      }
      var row = this.createRow(number++, name, name);
      var delete = ButtonWidget.deleteButton();
      delete.addId("server-delete");
      delete.setPressable(() -> {
        // Removes the exact entry captured by this row, then saves and reloads so the numbering is
        // rebuilt.
        saved.remove(entry);
        this.addon.saveConfigQuietly();
        this.reload();
      });
      row.addEntry(delete);
      list.addChild(row);
    }
  }

  private HorizontalListWidget createRow(int number, String title, String serverName) {
    HorizontalListWidget row = new HorizontalListWidget();
    row.addId("server-row");
    ComponentWidget numberWidget = ComponentWidget.text("#" + number);
    numberWidget.addId("server-number");
    row.addEntry(numberWidget);
    ButtonWidget join = ButtonWidget.text(title, () -> ServerNames.join(serverName));
    join.addId("server-join");
    row.addEntry(join);
    return row;
  }

  private Widget createAddBar(String currentServer) {
    HorizontalListWidget bar = new HorizontalListWidget();
    bar.addId("servers-add-bar");

    TextFieldWidget nameField = new TextFieldWidget();
    nameField.addId("servers-add-name");
    nameField.placeholder(Component.text("Servernavn, fx nolife"));
    // Limits the typed name to 32 characters.
    nameField.maximalLength(32);
    nameField.setText(this.newServerName);
    nameField.updateListener(text -> this.newServerName = text);
    // Enter submits the field's text directly, while the button below uses the mirrored
    // newServerName; both go through the same validation.
    nameField.submitHandler(this::addServer);
    bar.addEntry(nameField);

    ButtonWidget add = ButtonWidget.text("Tilføj", () -> this.addServer(this.newServerName));
    add.addId("servers-add-button");
    bar.addEntry(add);

    // den server man staar paa lige nu kan reddes med ét klik
    if (ServerNames.isValid(currentServer) && !this.isSaved(currentServer)) {
      // Offered only for a valid current server that is not already saved; a reload after adding
      // hides it.
      ButtonWidget addCurrent =
          ButtonWidget.text("Tilføj " + currentServer, () -> this.addServer(currentServer));
      addCurrent.addId("servers-add-button");
      bar.addEntry(addCurrent);
    }

    return bar;
  }

  private void addServer(String serverName) {
    // Validation runs on the raw text, but the stored name is trimmed, and the duplicate check
    // ignores case.
    if (!ServerNames.isValid(serverName) || this.isSaved(serverName)) {
      return;
    }
    this.savedServers().add(new SavedServerEntry(serverName.trim()));
    this.addon.saveConfigQuietly();
    // Cleared before reload so the rebuilt field starts empty; on a rejected add the text stays
    // for editing.
    this.newServerName = "";
    this.reload();
  }

  private boolean isSaved(String serverName) {
    for (SavedServerEntry entry : this.savedServers()) {
      // Trims only the candidate and compares case-insensitively, so " Nolife " matches a stored
      // "nolife", but a stored name with spaces would not match.
      if (serverName.trim().equalsIgnoreCase(entry.serverName().get())) {
        return true;
      }
    }
    return false;
  }

  private List<SavedServerEntry> savedServers() {
    return this.addon.configuration().savedServers().get();
  }
}
