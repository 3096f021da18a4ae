package dk.veldarel.transporter.listener;

import dk.veldarel.transporter.TransporterAddon;
import dk.veldarel.transporter.state.KnownItemsStore;
import dk.veldarel.transporter.state.TransporterState;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.labymod.api.Laby;
import net.labymod.api.event.Phase;
import net.labymod.api.event.Subscribe;
import net.labymod.api.event.client.chat.ChatReceiveEvent;
import net.labymod.api.event.client.lifecycle.GameTickEvent;

/**
 * Keeps the transporter state in sync with the server transporter.
 *
 * On lobby entry: verify server/lobby via /playerinfo (status tells us which server the
 * player is on), refresh the money balance via /bal, and run /transport infoall once to
 * discover which items exist.
 *
 * Afterwards the transporter item list is kept current from the auto-transporter tick
 * ("- <item>: <selected> (<total>)"), transport notices on item add/remove, and the
 * balance from /bal.
 *
 * Chat output is only hidden for the queries we send ourselves (/transport infoall, /bal,
 * /playerinfo).
 */
public class TransporterSyncController {
    /**
     * 20 ticks make one second, so CAPTURE_WINDOW_TICKS is 60 ticks, or 3 seconds.
     */
    private static final int TICKS_PER_SECOND = 20;
    private static final int CAPTURE_WINDOW_TICKS = 3 * TICKS_PER_SECOND;

    private static final int SWITCH_CHECK_DELAY_TICKS = 2 * TICKS_PER_SECOND;
    // Delay before the balance is re-read after a money change message.
    private static final int BALANCE_REFRESH_DELAY_TICKS = 1 * TICKS_PER_SECOND;

    private static final String FULL_SYNC_COMMAND = "/transport infoall";
    private static final String PLAYER_INFO_COMMAND = "/playerinfo";
    private static final String BALANCE_COMMAND = "/bal";

    // Chat messages may be prefixed with temporary keywords (e.g. "VELDAREL 02:56:31 ⛃").
    // Strip an optional leading "word HH:MM:SS <single char>" so the rest matches cleanly.
    private static final Pattern CHAT_PREFIX = Pattern.compile("^\\S*\\s*\\d{1,2}:\\d{2}:\\d{2}\\s+\\S\\s*");
    // Example: "COBBLESTONE: 177"   (ITEM_NAME: amount) — used for /transport infoall output
    private static final Pattern ITEM_LINE = Pattern.compile("^(?<name>[A-Z0-9_]+):\\s*(?<amount>[\\d.]+)$");
    private static final Pattern INFOALL_HEADER = Pattern.compile("^Kategori:.*$");
    // Example: "-DNA STRAND: 100 (2578)"  (name: selected (total))
    private static final Pattern AUTO_TRANSPORT_ITEM = Pattern.compile("-\\s*(?<name>[\\p{L}0-9 _']+?):\\s*[\\d.]+\\s*\\((?<total>[\\d.]+)\\)");
    // Examples:
    //   "Du har tilføjet 2000 LAPIS_LAZULI (0) til din transporter."
    //   "Du har fjernet 700 COBBLESTONE (3234) fra din transporter."
    private static final Pattern TRANSPORT_CHANGE = Pattern.compile("^Du har (?:tilføjet|fjernet) [\\d.]+ (?<name>.+?) \\((?<total>[\\d.]+)\\) (?:til|fra) din transporter");
    // Example: "Mønter: 20.88M"  (balance from /bal)
    private static final Pattern BALANCE_LINE = Pattern.compile("^Mønter:\\s*(?<amount>\\S.*)$");
    // Money messages — any of these mean the balance changed, so re-read it via /bal.
    //   "Du har betalt ... ⛃..."  / "[Shop] Du har betalt ... ⛃..."
    //   "Du har fået ⛃... for at sælge ..."
    //   "Spilleren x overførte ⛃... til dig."
    // Auto-transport notices ("Du har tilføjet/fjernet ...") are never matched.
    private static final Pattern MONEY_CHANGE = Pattern.compile("^(?:(?:\\[Shop\\] )?Du .*⛃|Spilleren \\S+ overførte ⛃.* til dig)");
    // Example block:
    //   "Spillerinformation om: <name>"
    //   "Status: Online (lobby)"  or  "Status: Online på lobby"
    //   "Sidste join: ..."
    private static final Pattern PLAYER_INFO_HEADER = Pattern.compile("^Spillerinformation om:.*$");
    private static final Pattern PLAYER_INFO_LAST_LINE = Pattern.compile("^Sidste join:.*$");
    private static final Pattern PLAYER_STATUS = Pattern.compile("^Status:\\s*Online\\s*(?:\\((?<server>[^)]+)\\)|på\\s+(?<serverOn>\\S+))", Pattern.CASE_INSENSITIVE);
    // Plain channel message from the backend when it moves us to another server:
    //   "Forbundet til lobby!"
    private static final Pattern CONNECTED_TO = Pattern.compile("^Forbundet til (?<server>\\S+?)!?$");

    private final TransporterAddon addon;

    /** Items collected from the current /transport infoall capture. */
    private final Map<String, Long> capturing = new LinkedHashMap<>();
    private boolean fullSyncDone = false;
    /** One-shot: /transport infoall is sent even when fullSyncDone is already set. */
    private boolean forceFullSync = false;

    /**
     * -1 means idle. A counter only runs while above 0, and it fires its action once when it
     * reaches 0.
     */
    private int captureTicksRemaining = -1;
    /** Counts down while replies to auto-queries should be suppressed from chat (bal). */
    private int balanceTicksRemaining = -1;
    /** Counts down to issue the one-shot balance re-check after money changes. */
    private int balanceRefreshDelayTicks = -1;
    private int lobbyCheckDelayTicks = -1;
    private int playerInfoTicksRemaining = -1;
    private boolean playerInfoBlockOpen = false;
    /** The last line of the playerinfo block was seen — the next empty line closes it. */
    private boolean playerInfoBlockDone = false;
    /** true = run the normal flow after status is known; false = only check the status. */
    private boolean refreshAfterLobbyCheck = false;

    public TransporterSyncController(TransporterAddon addon) {
        this.addon = addon;
    }

    /**
     * Only the PRE phase counts, so each counter drops by exactly one per tick. While the addon is
     * disabled or off Veldarel, the counters freeze rather than clear, and while disabled the windows
     * they time neither hide nor capture chat.
     */
    @Subscribe
    public void onGameTick(GameTickEvent event) {
        if (event.phase() != Phase.PRE) {
            return;
        }
        if (!addon.configuration().enabled().get() || !TransporterState.INSTANCE.isOnVeldarel()) {
            return;
        }

        if (lobbyCheckDelayTicks > 0 && --lobbyCheckDelayTicks == 0) {
            requestLobbyCheck(true);
        }

        if (playerInfoTicksRemaining > 0 && --playerInfoTicksRemaining == 0) {
            finishPlayerInfo();
        }

        if (captureTicksRemaining > 0 && --captureTicksRemaining == 0) {
            commitCapture();
        }

        if (balanceTicksRemaining > 0) {
            --balanceTicksRemaining;
        }

        // If the player has left the lobby when the delay runs out, the counter stays at 0 and no
        // /bal is sent.
        if (balanceRefreshDelayTicks > 0 && --balanceRefreshDelayTicks == 0 && TransporterState.INSTANCE.isInLobby()) {
            requestBalance();
        }
    }

    @Subscribe
    public void onChatReceive(ChatReceiveEvent event) {
        if (!TransporterState.INSTANCE.isOnVeldarel()) {
            return;
        }

        boolean enabled = addon.configuration().enabled().get();
        String raw = event.chatMessage().getPlainText();
        if (raw == null) {
            return;
        }
        // Chat lines may be prefixed with temporary keywords (e.g. "VELDAREL 02:56:31 ⛃")
        // that differ per message — strip everything up to and including the HH:MM:SS +
        // symbol marker so the rest matches cleanly.
        String message = CHAT_PREFIX.matcher(raw.trim()).replaceFirst("").trim();

        // While waiting for the /playerinfo reply, its lines are hidden from chat.
        if (playerInfoTicksRemaining > 0 && enabled && this.handlePlayerInfo(message)) {
            // This runs before the empty-line check, so the blank line that closes the playerinfo
            // block is consumed here.
            event.setCancelled(true);
            return;
        }

        if (message.isEmpty()) {
            return;
        }

        Matcher connected = CONNECTED_TO.matcher(message);
        if (connected.matches()) {
            // reset marks the player as out of the lobby, even for "Forbundet til lobby!". Only
            // the /playerinfo check 2 seconds later sets it back.
            this.reset();
            TransporterState.INSTANCE.setCurrentServer(connected.group("server"));
            return;
        }

        // Auto-transporter lines are never hidden, and they skip the money and capture checks.
        if (message.startsWith("Auto-transporter")) {
            this.handleAutoTransport(message);
            return;
        }

        // "Du har tilføjet 2000 <item> (0) til din transporter" /
        // "Du har fjernet 700 <item> (3234) fra din transporter"
        Matcher transportChange = TRANSPORT_CHANGE.matcher(message);
        // "Du har fjernet 700 COBBLESTONE (3234) fra din transporter." sets COBBLESTONE to 3234,
        // the total in parentheses, not 700.
        if (transportChange.find()) {
            String item = transportChange.group("name").trim();
            long total = parseAmount(transportChange.group("total"));
            TransporterState.INSTANCE.updateItem(item, total);
            return;
        }

        Matcher balance = BALANCE_LINE.matcher(message);
        if (balance.matches()) {
            TransporterState.INSTANCE.setBalance(balance.group("amount").trim());
            // The balance is stored either way. Only the first Mønter line inside the window is
            // hidden; later ones show.
            if (balanceTicksRemaining > 0 && enabled) {
                // Answer to our own /bal — hide it.
                balanceTicksRemaining = -1;
                event.setCancelled(true);
            }
            return;
        }

        // Money movement (shop payments, selling, transfers) — re-read the balance shortly after.
        if (MONEY_CHANGE.matcher(message).find()) {
            // There is no return, so the line still reaches the capture checks. Each money message
            // restarts the 1-second delay, so a burst of them ends in a single /bal.
            balanceRefreshDelayTicks = BALANCE_REFRESH_DELAY_TICKS;
        }

        if (captureTicksRemaining <= 0 || !enabled) {
            return;
        }
        // Swallow only the infoall output; let everything unrelated through.
        if (INFOALL_HEADER.matcher(message).matches()) {
            // Category headers are hidden during the capture but not stored.
            event.setCancelled(true);
            return;
        }
        Matcher m = ITEM_LINE.matcher(message);
        if (m.matches()) {
            // A repeated name overwrites its amount but keeps its first position in the ordered
            // map. "COBBLESTONE: 177" stores 177.
            capturing.put(m.group("name"), parseAmount(m.group("amount")));
            event.setCancelled(true);
        }
    }

    /**
     * @return true if the line belonged to the playerinfo block (and should be hidden).
     */
    private boolean handlePlayerInfo(String message) {
        if (PLAYER_INFO_HEADER.matcher(message).matches()) {
            playerInfoBlockOpen = true;
            return true;
        }
        // Every empty line in the window is hidden. Only one that follows the last block line
        // closes the block early; otherwise the window runs out on its own.
        if (message.isEmpty()) {
            if (playerInfoBlockDone) {
                this.finishPlayerInfo();
            }
            return true;
        }
        // Non-empty lines before the header are other chat and pass through.
        if (!playerInfoBlockOpen) {
            return false;
        }
        Matcher m = PLAYER_STATUS.matcher(message);
        if (m.find()) {
            // The two alternatives exclude each other: "Online (lobby)" fills server, and "Online
            // på lobby" fills serverOn.
            String server = m.group("server") != null ? m.group("server").trim() : m.group("serverOn").trim();
            TransporterState.INSTANCE.setCurrentServer(server);
            boolean inLobby = "lobby".equalsIgnoreCase(server);
            TransporterState.INSTANCE.setInLobby(inLobby);
            if (inLobby && this.refreshAfterLobbyCheck) {
                // This is cleared first so that a second Status line does not send /bal and
                // infoall again.
                this.refreshAfterLobbyCheck = false;
                // Refresh the balance every time the lobby is confirmed; the full item list
                // only once, or when forced.
                this.requestBalance();
                // forceFullSync is used up only here, once the lobby is confirmed.
                if (!fullSyncDone || forceFullSync) {
                    forceFullSync = false;
                    this.requestFullSync();
                }
            }
        } else if (PLAYER_INFO_LAST_LINE.matcher(message).matches()) {
            // Last block line — the empty line right after closes the capture.
            playerInfoBlockDone = true;
        }
        // After the header, every line is hidden until the block closes, including unrelated chat.
        return true;
    }

    private void finishPlayerInfo() {
        playerInfoTicksRemaining = -1;
        playerInfoBlockOpen = false;
        playerInfoBlockDone = false;
        // A window that saw no lobby status triggers no balance or item refresh.
        refreshAfterLobbyCheck = false;
    }

    /**
     * One line may hold several entries. The selected amount is ignored: "-DNA STRAND: 100 (2578)"
     * stores 2578 under "dna strand".
     */
    private void handleAutoTransport(String message) {
        Matcher m = AUTO_TRANSPORT_ITEM.matcher(message);
        while (m.find()) {
            String item = m.group("name").trim();
            long total = parseAmount(m.group("total"));
            TransporterState.INSTANCE.updateItem(item, total);
        }
    }

    /**
     * Sends /playerinfo to find out which server the player is on. When {@code refreshAfter}
     * is set and the player is in the lobby, the balance and (if needed) the full item list
     * are requested afterwards.
     */
    public void requestLobbyCheck(boolean refreshAfter) {
        Laby.labyAPI().minecraft().chatExecutor().chat(PLAYER_INFO_COMMAND, false);
        // This cancels a pending delayed check and restarts the window, replacing a block that is
        // still being read.
        this.lobbyCheckDelayTicks = -1;
        this.playerInfoTicksRemaining = CAPTURE_WINDOW_TICKS;
        this.playerInfoBlockOpen = false;
        this.playerInfoBlockDone = false;
        this.refreshAfterLobbyCheck = refreshAfter;
    }

    /** Manual refresh: full item list and balance, once the lobby is confirmed. */
    public void requestManualRefresh() {
        // This is set before the check, so the scan runs even when fullSyncDone is true.
        this.forceFullSync = true;
        this.requestLobbyCheck(true);
    }

    private void requestBalance() {
        // The reply line ("Mønter: ...") is hidden from the chat.
        Laby.labyAPI().minecraft().chatExecutor().chat(BALANCE_COMMAND, false);
        // A pending money-change refresh is dropped, because this /bal covers it.
        this.balanceTicksRemaining = CAPTURE_WINDOW_TICKS;
        this.balanceRefreshDelayTicks = -1;
    }

    private void requestFullSync() {
        // Output lines ("Kategori: ..." + item lines) are captured to build the item list.
        Laby.labyAPI().minecraft().chatExecutor().chat(FULL_SYNC_COMMAND, false);
        // Starting a new scan discards the items gathered by an unfinished one.
        this.capturing.clear();
        this.captureTicksRemaining = CAPTURE_WINDOW_TICKS;
    }

    public void onJoin() {
        // Unlike reset, a join clears fullSyncDone, so infoall runs again after the next lobby
        // confirmation.
        this.fullSyncDone = false;
        this.forceFullSync = false;
        this.reset();
    }

    /**
     * Drops pending queries and marks the player as outside the lobby, then schedules a
     * /playerinfo check.
     */
    public void reset() {
        // Not in the lobby until /playerinfo confirms it again.
        TransporterState.INSTANCE.setInLobby(false);
        // fullSyncDone and forceFullSync are left untouched, so server switches do not repeat the
        // full item scan.
        this.captureTicksRemaining = -1;
        this.balanceTicksRemaining = -1;
        this.balanceRefreshDelayTicks = -1;
        this.capturing.clear();
        this.playerInfoTicksRemaining = -1;
        this.playerInfoBlockOpen = false;
        this.playerInfoBlockDone = false;
        this.refreshAfterLobbyCheck = false;
        // Wait a moment before asking where the player is.
        this.lobbyCheckDelayTicks = SWITCH_CHECK_DELAY_TICKS;
    }

    private void commitCapture() {
        // An empty capture changes nothing and leaves fullSyncDone unset, so the next confirmed
        // lobby sends infoall again.
        if (!capturing.isEmpty()) {
            TransporterState.INSTANCE.replaceItems(capturing);
            // Remember the item names; the known list never gets shorter.
            KnownItemsStore.INSTANCE.update(capturing.keySet());
            this.fullSyncDone = true;
        }
        this.captureTicksRemaining = -1;
    }

    /**
     * Only digits are kept, so dots act as thousands separators: "2.578" gives 2578, but "12.5"
     * gives 125. No digits, or a number too large for a long, gives 0.
     */
    private static long parseAmount(String raw) {
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(digits);
        } catch (NumberFormatException ignored) {
            return 0L;
        }
    }
}
