/*
 * Builds a searchable, scrollable list of item names that the player can mark as tracked, with a
 * checkbox, an icon, a prettified name and an optional amount on each row. The catalog merges the
 * ids from KnownItemsStore with the configured tracked names, deduplicated by normalized key;
 * tracked items move to the top, and at most MAX_ROWS matching rows are drawn. Typing in the
 * search field only records the text and a deadline; tick reloads the activity once that deadline
 * passes, and refocusSearch hands focus to the rebuilt field. Toggling a row edits the
 * configuration's tracked list and notifies the addon.
 */
package dk.veldarel.transporter.gui;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.config.TrackedItemEntry;
import dk.veldarel.transporter.state.ItemNames;
import dk.veldarel.transporter.state.KnownItemsStore;
import dk.veldarel.transporter.state.TransporterState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.labymod.api.Laby;
import net.labymod.api.client.component.Component;
import net.labymod.api.client.gui.screen.Parent;
import net.labymod.api.client.gui.screen.activity.Activity;
import net.labymod.api.client.gui.screen.activity.AutoActivity;
import net.labymod.api.client.gui.screen.activity.Link;
import net.labymod.api.client.gui.screen.widget.Widget;
import net.labymod.api.client.gui.screen.widget.widgets.ComponentWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.CheckBoxWidget;
import net.labymod.api.client.gui.screen.widget.widgets.input.TextFieldWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.FlexibleContentWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.ScrollWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.list.HorizontalListWidget;
import net.labymod.api.client.gui.screen.widget.widgets.layout.list.VerticalListWidget;
import net.labymod.api.client.gui.screen.widget.widgets.minecraft.ItemStackWidget;
import net.labymod.api.client.resources.ResourceLocation;
import net.labymod.api.client.world.item.ItemStack;

/**
 * The list of items the player can track. The catalog comes from {@link KnownItemsStore}, and
 * manually tracked names that are missing from it are added as well.
 */
@AutoActivity
@Link("item-picker.lss")
public class ItemPickerActivity extends Activity {

  /**
   * Only used to group amounts with "%,d"; for example 1234567 renders with the Danish grouping
   * separator as 1.234.567.
   */
  private static final Locale DISPLAY_LOCALE = Locale.forLanguageTag("da-DK");
  /**
   * Caps how many matching rows are built; further matches are only counted and reported in a
   * footer line.
   */
  private static final int MAX_ROWS = 100;
  /**
   * Debounce of the search field: the list is only reloaded once the player pauses typing.
   */
  private static final long SEARCH_DELAY_MILLIS = 250;

  // Normalized key per item name, computed once per name.
  private static final Map<String, String> KEY_CACHE = new ConcurrentHashMap<>();
  /**
   * Keyed by normalized name and static, so icons survive reloads; Optional.empty records a failed
   * lookup so it is not attempted again.
   */
  private static final Map<String, Optional<ItemStack>> ICON_CACHE = new ConcurrentHashMap<>();

  private final TransporterAddon addon;
  /**
   * Kept on the activity rather than the field, because a reload builds a new field and initialize
   * restores this text into it.
   */
  private String search = "";
  /**
   * -1 means no reload is pending; otherwise it is the wall-clock millisecond at which tick should
   * reload.
   */
  private long pendingSearchAt = -1;
  /**
   * Set by tick just before reload and consumed by the next initialize, so focus returns only
   * after a search-triggered rebuild.
   */
  private boolean refocusSearch = false;

  private VerticalListWidget<Widget> list;
  private ComponentWidget countWidget;

  public ItemPickerActivity(TransporterAddon addon) {
    this.addon = addon;
  }

  @Override
  public void initialize(Parent parent) {
    super.initialize(parent);

    FlexibleContentWidget container = new FlexibleContentWidget();
    container.addId("picker-container");

    HorizontalListWidget header = new HorizontalListWidget();
    header.addId("picker-header");

    TextFieldWidget searchField = new TextFieldWidget();
    searchField.addId("picker-search");
    searchField.placeholder(Component.text("Søg efter item..."));
    searchField.setText(this.search);
    // Every keystroke pushes the deadline forward; keys typed at 1000 and 1100 ms give a single
    // reload at 1350 ms.
    searchField.updateListener(text -> {
      this.search = text;
      // Ikke reload her (se konstanten) - tikket herunder laaser ud efter en kort pause.
      this.pendingSearchAt = System.currentTimeMillis() + SEARCH_DELAY_MILLIS;
    });
    header.addEntry(searchField);

    // Held in a field so a toggle can refresh the count in place without rebuilding the list.
    this.countWidget = ComponentWidget.text(this.countText());
    this.countWidget.addId("picker-count");
    header.addEntry(this.countWidget);

    container.addContent(header);

    this.list = new VerticalListWidget<>();
    this.list.addId("picker-list");
    // Must run after list is assigned, since fillList adds children to it.
    this.fillList();
    container.addFlexibleContent(new ScrollWidget(this.list));

    this.document().addChild(container);

    if (this.refocusSearch) {
      // Efter et reload er feltet nyt; det faar fokus igen, saa man kan skrive videre.
      this.refocusSearch = false;
      searchField.setFocused(true);
      searchField.setCursorAtEnd();
    }
  }

  @Override
  public void tick() {
    super.tick();
    // For example, with a deadline of 1350, ticks at 1300 do nothing and the first tick at or
    // after 1350 clears the deadline and reloads once.
    if (this.pendingSearchAt > 0 && System.currentTimeMillis() >= this.pendingSearchAt) {
      this.pendingSearchAt = -1;
      this.refocusSearch = true;
      this.reload();
    }
  }

  private void fillList() {
    List<String> items = this.catalog();
    // The catalog is empty only when no item ids are known and no non-blank name is tracked, so
    // the search text is not applied in that case.
    if (items.isEmpty()) {
      this.list.addChild(ComponentWidget.text(
          "Ingen items kendt endnu - gå i lobbyen på play.example, så henter addonet listen."));
      return;
    }

    Set<String> trackedKeys = this.trackedKeys();

    // Valgte falder til toppen, ellers katalogets egen raekkefoelge.
    List<String> ordered = new ArrayList<>();
    List<String> rest = new ArrayList<>();
    // A stable partition: tracked items first and the rest after, each group keeping catalog
    // order.
    for (String itemId : items) {
      (trackedKeys.contains(key(itemId)) ? ordered : rest).add(itemId);
    }
    ordered.addAll(rest);

    // The query is normalized the same way as item keys, so matching compares like with like; an
    // empty query matches every item.
    String query = TransporterState.normalize(this.search);
    int shown = 0;
    int hidden = 0;
    for (String itemId : ordered) {
      // Filtering comes before the cap, so hidden counts only matches beyond the first MAX_ROWS
      // shown; 130 matches give 100 rows and "... og 30 mere".
      if (!query.isEmpty() && !key(itemId).contains(query)) {
        continue;
      }
      if (shown >= MAX_ROWS) {
        hidden++;
        continue;
      }
      this.list.addChild(this.createRow(itemId, trackedKeys.contains(key(itemId))));
      shown++;
    }
    if (hidden > 0) {
      this.list.addChild(ComponentWidget.text("... og " + hidden + " mere - søg for at finde dem."));
    }
  }

  /**
   * Memoizes the normalization per raw name; entries are never removed, so the cache grows with
   * each distinct name seen.
   */
  private static String key(String itemName) {
    return KEY_CACHE.computeIfAbsent(itemName, TransporterState::normalize);
  }

  private List<String> catalog() {
    // normalize -> navn, i katalogets raekkefoelge; manuelt tilfoejede sidst
    Map<String, String> byKey = new LinkedHashMap<>();
    for (String itemId : KnownItemsStore.INSTANCE.itemIds()) {
      // putIfAbsent keeps the first name for each key, so a known id wins over a tracked name that
      // normalizes the same, and duplicate ids collapse into one row.
      byKey.putIfAbsent(key(itemId), itemId);
    }
    for (TrackedItemEntry entry : this.trackedItems()) {
      String name = entry.itemName().get();
      // Blank tracked names are left out of the catalog, although trackedKeys still counts them
      // unless they are null.
      if (name != null && !name.isBlank()) {
        byKey.putIfAbsent(key(name), name);
      }
    }
    return new ArrayList<>(byKey.values());
  }

  private Widget createRow(String itemId, boolean tracked) {
    HorizontalListWidget row = new HorizontalListWidget();
    row.addId("picker-row");

    CheckBoxWidget checkBox = new CheckBoxWidget();
    checkBox.addId("picker-checkbox");
    checkBox.setState(tracked ? CheckBoxWidget.State.CHECKED : CheckBoxWidget.State.UNCHECKED);
    row.addEntry(checkBox);

    Widget icon = createIcon(itemId);
    icon.addId("picker-icon");
    row.addEntry(icon);

    ComponentWidget name = ComponentWidget.text(ItemNames.prettify(itemId));
    name.addId("picker-name");
    row.addEntry(name);

    Long amount = TransporterState.INSTANCE.getItemAmount(itemId);
    if (amount != null) {
      ComponentWidget amountWidget =
          ComponentWidget.text(String.format(DISPLAY_LOCALE, "%,d", amount));
      amountWidget.addId("picker-amount");
      row.addEntry(amountWidget);
    }

    // A one-element array so the lambda can update it; this state is per row, and presses within
    // 150 ms of the last accepted one are ignored.
    long[] lastToggle = {0};
    Runnable toggle = () -> {
      long now = System.currentTimeMillis();
      if (now - lastToggle[0] < 150) {
        return;
      }
      lastToggle[0] = now;
      // The checkbox and the count update in place; the row keeps its position until the next
      // reload re-sorts tracked items to the top.
      boolean nowTracked = this.toggle(itemId);
      checkBox.setState(nowTracked ? CheckBoxWidget.State.CHECKED : CheckBoxWidget.State.UNCHECKED);
      this.countWidget.setComponent(Component.text(this.countText()));
    };

    row.setPressable(toggle::run);
    checkBox.setPressable(toggle::run);
    return row;
  }

  /**
   * Rendered item icon for the vanilla path of the item ({@link ItemNames#vanillaPath}), or an
   * empty text when there is none. Failed lookups are cached as well.
   */
  private static Widget createIcon(String itemId) {
    // Exceptions from the factory or resource creation are turned into a cached empty result
    // instead of propagating into row building.
    ItemStack stack = ICON_CACHE.computeIfAbsent(key(itemId), ignored -> {
      try {
        return Optional.ofNullable(Laby.references().itemStackFactory()
            .create(ResourceLocation.create("minecraft", ItemNames.vanillaPath(itemId))));
      } catch (Exception exception) {
        return Optional.<ItemStack>empty();
      }
    }).orElse(null);
    // An empty text widget keeps the icon slot filled, so every row has the same number of entries
    // before the name.
    return stack != null ? new ItemStackWidget(stack) : ComponentWidget.text("");
  }

  /** normalize(name) for all tracked items - one pass, not one per row. */
  private Set<String> trackedKeys() {
    Set<String> keys = new HashSet<>();
    for (TrackedItemEntry entry : this.trackedItems()) {
      String name = entry.itemName().get();
      if (name != null) {
        keys.add(key(name));
      }
    }
    return keys;
  }

  /**
   * Flips a single item's tracked state and notifies the addon.
   *
   * @return true if the item is now tracked, false if it was untracked by this toggle
   */
  private boolean toggle(String itemId) {
    // Matching is by normalized name, so this removes every configured entry equivalent to the
    // item, including duplicates with a different spelling.
    String key = TransporterState.normalize(itemId);
    List<TrackedItemEntry> tracked = this.trackedItems();
    boolean wasRemoved = tracked.removeIf(entry -> TransporterState.normalize(entry.itemName().get()).equals(key));
    if (!wasRemoved) {
      // Stores the prettified display name rather than the raw id.
      tracked.add(new TrackedItemEntry(ItemNames.prettify(itemId)));
    }
    // Called after the list has been changed so the addon sees the new tracked set.
    this.addon.onTrackedItemsChanged();
    return !wasRemoved;
  }

  private List<TrackedItemEntry> trackedItems() {
    return this.addon.configuration().trackedItems().get();
  }

  private String countText() {
    // Counts configured entries, including blank ones that the catalog skips.
    return this.trackedItems().size() + " valgt";
  }
}
