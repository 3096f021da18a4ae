// Stand-in for LabyMod: the keys a key setting can hold.
package net.labymod.api.client.gui.screen.key;

public enum Key {
    NONE, A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z
}
