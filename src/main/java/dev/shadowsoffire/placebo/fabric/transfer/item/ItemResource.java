/*
 * Wraps a Fabric ItemVariant so placebo's transfer handlers can treat it as a Resource. Every
 * query and conversion delegates to the variant, and EMPTY wraps the blank variant, so isEmpty is
 * true exactly when the variant is blank.
 */
package dev.shadowsoffire.placebo.fabric.transfer.item;

import dev.shadowsoffire.placebo.fabric.transfer.resource.Resource;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * An item with its components, without a count: the item resource of placebo's handlers.
 */
public record ItemResource(ItemVariant variant) implements Resource {

    public static final ItemResource EMPTY = new ItemResource(ItemVariant.blank());

    public static ItemResource of(ItemVariant variant) {
        return new ItemResource(variant);
    }

    public static ItemResource of(ItemStack stack) {
        return new ItemResource(ItemVariant.of(stack));
    }

    @Override
    public boolean isEmpty() {
        return this.variant.isBlank();
    }

    /**
     * Compares the item by identity alone and ignores components, unlike matches, which hands the
     * whole stack to the variant.
     */
    public boolean is(Item item) {
        return this.variant.item() == item;
    }

    public boolean matches(ItemStack stack) {
        return this.variant.matches(stack);
    }

    /**
     * Read from the item itself through its default, not from the variant's components.
     */
    public int getMaxStackSize() {
        return this.variant.item().getDefaultMaxStackSize();
    }

    public ItemStack toStack(int count) {
        return this.variant.toStack(count);
    }

    public ItemVariant toVariant() {
        return this.variant;
    }
}
