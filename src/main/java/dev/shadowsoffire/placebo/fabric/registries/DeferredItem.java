/*
 * Deferred holder for items that can be passed as an ItemLike and can build stacks. Both factories
 * key the holder into the item registry, and asItem and both toStack forms read through get(), so
 * they throw IllegalStateException if the item has not been registered yet.
 */
package dev.shadowsoffire.placebo.fabric.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class DeferredItem<T extends Item> extends DeferredHolder<Item, T> implements ItemLike {

    public static <T extends Item> DeferredItem<T> createItem(Identifier id) {
        return new DeferredItem<>(Registries.ITEM, id);
    }

    public static <T extends Item> DeferredItem<T> createItem(ResourceKey<Item> key) {
        return createItem(key.identifier());
    }

    DeferredItem(ResourceKey<? extends Registry<Item>> registryKey, Identifier id) {
        super(registryKey, id);
    }

    @Override
    public Item asItem() {
        return this.get();
    }

    public ItemStack toStack() {
        return this.toStack(1);
    }

    /**
     * The count goes to ItemStack as given; no range check is made here.
     */
    public ItemStack toStack(int count) {
        return new ItemStack(this.get(), count);
    }
}
