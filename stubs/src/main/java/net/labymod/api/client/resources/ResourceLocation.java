// Stand-in for LabyMod: a namespaced game resource such as minecraft:diamond.
package net.labymod.api.client.resources;

import java.util.regex.Pattern;

public final class ResourceLocation {

    private static final Pattern PATH = Pattern.compile("[a-z0-9/._-]+");

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /**
     * @throws IllegalArgumentException for a path that is not [a-z0-9/._-]+
     */
    public static ResourceLocation create(String namespace, String path) {
        // Only the path is checked in this stub; the game's own resource locations also reject a
        // namespace with characters outside lower-case letters, digits and _.-, which passes
        // unchecked here.
        if (path == null || !PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Invalid resource path: " + path);
        }
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
