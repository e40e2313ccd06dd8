// Stand-in for Fabric API: an item with its components, without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemVariant(Item item, DataComponentPatch components) {

    /**
     * The blank variant holds a null item in this stub, while Fabric API's blank ItemVariant holds
     * Items.AIR.
     */
    private static final ItemVariant BLANK = new ItemVariant(null, DataComponentPatch.EMPTY);

    public static ItemVariant blank() {
        return BLANK;
    }

    public static ItemVariant of(ItemStack stack) {
        return stack.isEmpty() ? BLANK : new ItemVariant(stack.getItem(), stack.getComponentsPatch());
    }

    public boolean isBlank() {
        return this.item == null;
    }

    public boolean matches(ItemStack stack) {
        return this.equals(of(stack));
    }

    public ItemStack toStack(int count) {
        if (this.isBlank()) return ItemStack.EMPTY;
        ItemStack stack = new ItemStack(this.item, count);
        stack.applyComponents(this.components);
        return stack;
    }
}
