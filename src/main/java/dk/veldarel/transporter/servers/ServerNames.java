/*
 * Checks server names and sends the chat command that joins one; both trim the name, so a name
 * that passed isValid is sent exactly as it was matched.
 */
package dk.veldarel.transporter.servers;

import java.util.regex.Pattern;

import net.labymod.api.Laby;

/**
 * Names of the network's servers, as the server menu saves them and /server takes them.
 */
public final class ServerNames {

    /**
     * The text fields hold 32 characters, and the name goes into a chat command.
     */
    private static final Pattern VALID_NAME = Pattern.compile("[A-Za-z0-9_-]{1,32}");

    private ServerNames() {
    }

    /**
     * True for a name that, trimmed, is 1 to 32 letters, digits, '_' or '-'.
     */
    public static boolean isValid(String serverName) {
        return serverName != null && VALID_NAME.matcher(serverName.trim()).matches();
    }

    /** Sends "/server name" to the server. */
    public static void join(String serverName) {
        // Only the trimmed name follows the "/server " prefix, the same text isValid tested; a
        // null name throws at trim here.
        Laby.labyAPI().minecraft().chatExecutor().chat("/server " + serverName.trim(), false);
    }
}
