package dev.shadowsoffire.placebo.fabric.client;

import net.minecraft.world.item.ItemStack;

/**
 * Holds the item stack a tooltip was created for.
 */
public interface TooltipStackHolder {
    /**
     * The placebo$ prefix keeps these names distinct from other methods on the implementing class.
     */
    ItemStack placebo$getTooltipStack();

    void placebo$setTooltipStack(ItemStack stack);
}
