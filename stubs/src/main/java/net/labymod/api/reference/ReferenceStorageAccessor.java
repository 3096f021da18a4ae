// Stand-in for LabyMod: the type of an addon's reference storage.
package net.labymod.api.reference;

public interface ReferenceStorageAccessor {
}
