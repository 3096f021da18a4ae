// Stand-in for LabyMod: the client's shared factories.
package net.labymod.api.reference;

import net.labymod.api.client.resources.ResourceLocation;
import net.labymod.api.client.world.item.ItemStack;

public class References {

    public ItemStackFactory itemStackFactory() {
        return ItemStack::new;
    }

    public interface ItemStackFactory {

        ItemStack create(ResourceLocation location);
    }
}
