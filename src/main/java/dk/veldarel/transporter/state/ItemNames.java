/*
 * Turns item names as the server writes them into display names and Minecraft item paths, both
 * built on TransporterState.normalize, so raw, pretty and path forms all lead back to one
 * normalized key.
 */
package dk.veldarel.transporter.state;

/**
 * Display names and game paths for item names as the server writes them ("LAPIS_LAZULI").
 */
public final class ItemNames {

    private ItemNames() {
    }

    /**
     * Underscores and runs of white space become one space, and each word is capitalised with the
     * rest lower case: "LAPIS_LAZULI" gives "Lapis Lazuli". normalize(prettify(x)) equals
     * normalize(x), so a stored pretty name finds its item again.
     */
    public static String prettify(String itemName) {
        StringBuilder pretty = new StringBuilder();
        for (String word : TransporterState.normalize(itemName).split(" ")) {
            // A null or blank name normalizes to an empty string, which splits into one empty
            // word; skipping it makes prettify return an empty string.
            if (word.isEmpty()) {
                continue;
            }
            if (pretty.length() > 0) {
                pretty.append(' ');
            }
            pretty.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return pretty.toString();
    }

    /**
     * The Minecraft item path: the normalized name with underscores, "Diamond Block" gives
     * "diamond_block".
     */
    public static String vanillaPath(String itemName) {
        // For example "Lapis  Lazuli" normalizes to "lapis lazuli" and becomes "lapis_lazuli".
        return TransporterState.normalize(itemName).replace(' ', '_');
    }
}
