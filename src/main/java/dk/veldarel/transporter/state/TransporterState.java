package dk.veldarel.transporter.state;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe snapshot of the server transporter state, kept in sync by the chat listener.
 */
public final class TransporterState {
    public static final TransporterState INSTANCE = new TransporterState();

    /** Normalized item name -> amount */
    private final Map<String, Long> items = new ConcurrentHashMap<>();
    private volatile boolean onVeldarel = false;
    private volatile boolean inLobby = false;
    private volatile String balance = null;
    private volatile String currentServer = null;
    /**
     * Epoch milliseconds of the last item change; 0 until the first update.
     */
    private volatile long lastUpdatedAt = 0L;

    private TransporterState() {
    }

    public boolean isOnVeldarel() {
        return this.onVeldarel;
    }

    public void setOnVeldarel(boolean onVeldarel) {
        this.onVeldarel = onVeldarel;
    }

    public boolean isInLobby() {
        return this.inLobby;
    }

    public void setInLobby(boolean inLobby) {
        this.inLobby = inLobby;
    }

    public String getBalance() {
        return this.balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getCurrentServer() {
        return this.currentServer;
    }

    public void setCurrentServer(String currentServer) {
        this.currentServer = currentServer;
    }

    /** Active only when we are on Veldarel inside the lobby. */
    public boolean isActive() {
        return this.onVeldarel && this.inLobby;
    }

    public Long getItemAmount(String itemName) {
        // Lookups normalize too, so "LAPIS_LAZULI" and "lapis lazuli" find the same entry.
        return this.items.get(normalize(itemName));
    }

    /** Replaces the whole transporter list (e.g. after /transport infoall). */
    public void replaceItems(Map<String, Long> newItems) {
        Map<String, Long> normalized = new HashMap<>();
        for (Map.Entry<String, Long> entry : newItems.entrySet()) {
            // Names that normalize alike collapse into one key, and the later entry wins.
            normalized.put(normalize(entry.getKey()), entry.getValue());
        }
        // New amounts go in before dropped names leave, so readers never miss an item that stays.
        this.items.putAll(normalized);
        this.items.keySet().retainAll(normalized.keySet());
        this.lastUpdatedAt = System.currentTimeMillis();
    }

    /** Updates a single item (e.g. from an auto-transport tick). */
    public void updateItem(String itemName, long amount) {
        // This also adds items that are not yet in the map.
        this.items.put(normalize(itemName), amount);
        this.lastUpdatedAt = System.currentTimeMillis();
    }

    public long lastUpdatedAt() {
        return this.lastUpdatedAt;
    }

    public Map<String, Long> snapshot() {
        // Returns an unmodifiable copy, so later updates do not show in it.
        return Map.copyOf(this.items);
    }

    public static String normalize(String itemName) {
        // Null becomes "". For example, " DNA__STRAND " is trimmed, its underscores become spaces,
        // space runs collapse and the result is lower-cased, giving "dna strand".
        return itemName == null ? "" : itemName.trim().replace('_', ' ').replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }
}
