// Stand-in for LabyMod: fired twice a game tick, PRE then POST.
package net.labymod.api.event.client.lifecycle;

import net.labymod.api.event.Phase;

public record GameTickEvent(Phase phase) {
}
