// Stand-in for LabyMod: shows an item's icon; here its resource name.
package net.labymod.api.client.gui.screen.widget.widgets.minecraft;

import net.labymod.api.client.gui.screen.widget.Widget;
import net.labymod.api.client.world.item.ItemStack;

public class ItemStackWidget extends Widget {

    private final ItemStack itemStack;

    public ItemStackWidget(ItemStack itemStack) {
        this.itemStack = itemStack;
    }

    @Override
    public String describe() {
        return this.itemStack.toString();
    }
}
