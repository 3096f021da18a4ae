// Stand-in for LabyMod: a game item; here only the resource it stands for.
package net.labymod.api.client.world.item;

import net.labymod.api.client.resources.ResourceLocation;

public class ItemStack {

    private final ResourceLocation location;

    public ItemStack(ResourceLocation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return this.location.toString();
    }
}
