// Stand-in for LabyMod: the static entry points to the client API.
package net.labymod.api;

import net.labymod.api.reference.References;

public final class Laby {

    private static final References REFERENCES = new References();
    private static LabyAPI labyAPI;

    private Laby() {
    }

    public static LabyAPI labyAPI() {
        return labyAPI;
    }

    public static References references() {
        return REFERENCES;
    }

    /**
     * Set by the addon loader: each load starts with a fresh client.
     */
    public static void init(LabyAPI api) {
        labyAPI = api;
    }
}
