package dk.veldarel.transporter.state;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stores the item names from the last full item scan, persisted so they survive restarts.
 * A scan with fewer items than the stored list is ignored.
 */
public final class KnownItemsStore {
    public static final KnownItemsStore INSTANCE = new KnownItemsStore();

    /**
     * Relative path, resolved against the working directory.
     */
    private static final Path FILE = Path.of("labymod-neo", "configs", "mineclubtransporter", "known-items.txt");

    private final List<String> itemIds = new CopyOnWriteArrayList<>();

    private KnownItemsStore() {
    }

    /** All known item ids, in scan order. */
    public List<String> itemIds() {
        return List.copyOf(this.itemIds);
    }

    public void load() {
        try {
            if (!Files.exists(FILE)) {
                return;
            }
            List<String> loaded = new ArrayList<>();
            for (String line : Files.readAllLines(FILE, StandardCharsets.UTF_8)) {
                if (!line.isBlank()) {
                    loaded.add(line.trim());
                }
            }
            // The list is replaced only after the whole file was read; a read error leaves it
            // unchanged.
            this.itemIds.clear();
            this.itemIds.addAll(loaded);
        } catch (IOException ignored) {
        }
    }

    /**
     * Replaces the stored list with a scanned item set and writes it to disk, unless the scan
     * has fewer items than the stored list or nothing changed.
     */
    public void update(Collection<String> newItemIds) {
        List<String> scanned = new ArrayList<>(newItemIds);
        // Only the count guards against shrinking. With 40 stored, a scan of 39 is ignored, but 40
        // different names replace the list. The same names in a new order also count as a change.
        if (scanned.size() < this.itemIds.size() || scanned.equals(this.itemIds)) {
            return; // fewer items or no change
        }
        this.itemIds.clear();
        this.itemIds.addAll(scanned);
        // A failed write still keeps the new list in memory.
        try {
            Files.createDirectories(FILE.getParent());
            Files.write(FILE, scanned, StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
    }
}
